-- Base 2 (ITINERAIRES): the walking graph over the site, one vertex per access of base 0 plus
-- three junctions. x/y are Lambert-93 from maps/Conversion.geo2Lambert93cc(lon, lat);
-- poids is the straight distance between the two ends in metres.
--
--        3 ---- 7 ---- 4        3, 4: accesses of 45 and 67
--        |      |      |
--        |      2      |        2: centre
--        |      |      |
--        5 ---- 8 ---- 6        5, 6: accesses of 68 and 69
--               |
--               1               1: access of 96 (entrance)

CREATE TABLE version (version INTEGER);
INSERT INTO version VALUES (1);

CREATE TABLE point (id INTEGER, latitude REAL, longitude REAL, x_lambert93 REAL, y_lambert93 REAL);
INSERT INTO point VALUES
(1, 46.7746, 4.8473, 840942.66, 6632145.52),
(2, 46.7760, 4.8473, 840939.02, 6632300.97),
(3, 46.7769, 4.8461, 840845.15, 6632398.75),
(4, 46.7769, 4.8485, 841028.22, 6632403.04),
(5, 46.7753, 4.8461, 840849.30, 6632221.10),
(6, 46.7753, 4.8485, 841032.38, 6632225.39),
(7, 46.7769, 4.8473, 840936.68, 6632400.90),
(8, 46.7753, 4.8473, 840940.84, 6632223.24);

CREATE TABLE pont (id INTEGER, id_point1 INTEGER, id_point2 INTEGER, poids REAL);
INSERT INTO pont VALUES
(1, 1, 8, 77.7),
(2, 8, 2, 77.7),
(3, 2, 7, 100.0),
(4, 7, 3, 91.6),
(5, 7, 4, 91.6),
(6, 8, 5, 91.6),
(7, 8, 6, 91.6),
(8, 3, 5, 177.7),
(9, 4, 6, 177.7);
