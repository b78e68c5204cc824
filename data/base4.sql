-- Base 4 (HORAIRES): one programme, valid from a past date on (so it holds on any day), with shows
-- from 08:00 to 23:30; the restaurant (zone 69) has its own programme.
-- Programme names are lower-case: the code splices them into lower-cased queries.

CREATE TABLE version (version INTEGER);
INSERT INTO version VALUES (1);

-- A single calendrier row, dated before any today: the child count (date < today) and the child rows
-- (date <= today) of programme.MyExpandableListAdapter then name the same programme.
CREATE TABLE calendrier (date TEXT, programme TEXT);
INSERT INTO calendrier VALUES ('2020-01-01', 'programme du jour');
CREATE TABLE programme (id INTEGER, nom TEXT, zone INTEGER);
INSERT INTO programme VALUES (1, 'programme du jour', 45), (2, 'programme du jour', 67), (3, 'programme du jour', 68), (4, 'programme du jour', 96);
CREATE TABLE horaire (id INTEGER PRIMARY KEY, programme INTEGER, heure_debut TEXT, heure_fin TEXT);
-- Théâtre de verdure: 45 min every 1 h 30 from 08:00 to 23:00.
WITH RECURSIVE t(m) AS (SELECT 480 UNION ALL SELECT m + 90 FROM t WHERE m + 90 <= 1380)
INSERT INTO horaire (programme, heure_debut, heure_fin) SELECT 1, printf('%02d:%02d:00', m / 60, m % 60), printf('%02d:%02d:00', (m + 45) / 60, (m + 45) % 60) FROM t;
-- Kiosque à musique: 1 h every 2 h from 08:30 to 22:30.
WITH RECURSIVE t(m) AS (SELECT 510 UNION ALL SELECT m + 120 FROM t WHERE m + 120 <= 1350)
INSERT INTO horaire (programme, heure_debut, heure_fin) SELECT 2, printf('%02d:%02d:00', m / 60, m % 60), printf('%02d:%02d:00', (m + 60) / 60, (m + 60) % 60) FROM t;
-- Petit train: 15 min every hour from 08:30 to 23:30.
WITH RECURSIVE t(m) AS (SELECT 510 UNION ALL SELECT m + 60 FROM t WHERE m + 60 <= 1410)
INSERT INTO horaire (programme, heure_debut, heure_fin) SELECT 3, printf('%02d:%02d:00', m / 60, m % 60), printf('%02d:%02d:00', (m + 15) / 60, (m + 15) % 60) FROM t;
-- Accueil: open without a break.
INSERT INTO horaire (programme, heure_debut, heure_fin) VALUES (4, '08:00:00', '23:30:00');

CREATE TABLE calendrierres (date TEXT, programme TEXT);
INSERT INTO calendrierres VALUES ('2020-01-01', 'restauration');
CREATE TABLE programmeres (id INTEGER, nom TEXT, zone INTEGER);
INSERT INTO programmeres VALUES (1, 'restauration', 69);
CREATE TABLE horaireres (id INTEGER PRIMARY KEY, programme INTEGER, heure_debut TEXT, heure_fin TEXT);
INSERT INTO horaireres VALUES (101, 1, '12:00:00', '14:00:00'), (102, 1, '19:00:00', '22:00:00');
