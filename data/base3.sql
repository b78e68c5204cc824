-- Base 3 (DOCUMENTS): documents of the Théâtre de verdure (zone 45). The cart looks a document up
-- by its name. The links are only mailed.

CREATE TABLE version (version INTEGER);
INSERT INTO version VALUES (1);

CREATE TABLE document (zone INTEGER, nom TEXT, lien TEXT);
INSERT INTO document VALUES
(45, 'Programme des spectacles', 'http://www.vendor-host.example/e-vents/documents/programme.pdf'),
(45, 'Plan du parc', 'http://www.vendor-host.example/e-vents/documents/plan.pdf');
