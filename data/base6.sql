-- Base 6 (MASCOTTE): the mascot drawn over the camera in the AR photo mode.

CREATE TABLE version (version INTEGER);
INSERT INTO version VALUES (1);

CREATE TABLE mascotte (image BLOB);
INSERT INTO mascotte VALUES (readfile('img/mascotte.png'));
