-- Base 5 (LECTEUR_IMAGES): gallery images, as URLs fetched at display time.

CREATE TABLE version (version INTEGER);
INSERT INTO version VALUES (1);

CREATE TABLE image (zone INTEGER, nom TEXT, lien TEXT);
INSERT INTO image VALUES
(45, 'theatre 1', 'http://www.vendor-host.example/e-vents/images/theatre1.png'),
(45, 'theatre 2', 'http://www.vendor-host.example/e-vents/images/theatre2.png'),
(67, 'kiosque', 'http://www.vendor-host.example/e-vents/images/kiosque.png');
