-- Base 0 (BASE): site, points of interest, labels, modules, contact, maps.
-- SQLManager.readBDD lower-cases whole queries and types each column from the first row of its
-- table: text compared in a WHERE is stored lower-case and every first row is filled.
-- Site: "Parc de la Source", a 460 x 445 m park around 46.7760 N, 4.8473 E (inside CarteOSM's box).

CREATE TABLE version (version INTEGER);
INSERT INTO version VALUES (1);

-- ModulesManager: every module on.
CREATE TABLE module (nom TEXT, actif INTEGER);
INSERT INTO module VALUES ('mod_rao', 1), ('mod_rap', 1), ('mod_doc', 1), ('mod_maps', 1), ('mod_lec', 1),
	('mod_rag', 1), ('mod_maps_g', 1), ('mod_horaire', 1), ('mod_maj_hor', 1), ('mod_community', 1), ('mod_notif', 1);

-- RequetesManager.TexteBouton(id): bouton.id -> bouton.nom -> nom_bt.id, one column per language.
CREATE TABLE nom_bt (id INTEGER PRIMARY KEY, fr TEXT, en TEXT, de TEXT, es TEXT, it TEXT, pt TEXT, nl TEXT);
INSERT INTO nom_bt VALUES
(1, 'Retour', 'Back', 'Zurück', 'Volver', 'Indietro', 'Voltar', 'Terug'),
(2, 'Y aller', 'Go there', 'Hingehen', 'Ir allí', 'Andare', 'Ir lá', 'Erheen'),
(3, 'Découvrir', 'Discover', 'Entdecken', 'Descubrir', 'Scoprire', 'Descobrir', 'Ontdekken'),
(4, 'Plan', 'Map', 'Karte', 'Mapa', 'Mappa', 'Mapa', 'Kaart'),
(5, 'Réalité augmentée', 'Augmented reality', 'Erweiterte Realität', 'Realidad aumentada', 'Realtà aumentata', 'Realidade aumentada', 'Augmented reality'),
(6, 'Valider', 'OK', 'Bestätigen', 'Validar', 'Conferma', 'Validar', 'Bevestigen'),
(9, 'Oui', 'Yes', 'Ja', 'Sí', 'Sì', 'Sim', 'Ja'),
(10, 'Non', 'No', 'Nein', 'No', 'No', 'Não', 'Nee'),
(13, 'Recherche', 'Search', 'Suche', 'Búsqueda', 'Ricerca', 'Pesquisa', 'Zoeken'),
(14, 'Photo', 'Photo', 'Foto', 'Foto', 'Foto', 'Foto', 'Foto'),
(15, 'Orientation', 'Orientation', 'Orientierung', 'Orientación', 'Orientamento', 'Orientação', 'Oriëntatie'),
(16, 'Enregistrer', 'Save', 'Speichern', 'Guardar', 'Salva', 'Guardar', 'Opslaan'),
(17, 'Envoyer', 'Send', 'Senden', 'Enviar', 'Invia', 'Enviar', 'Versturen'),
(18, 'Document ajouté', 'Document added', 'Dokument hinzugefügt', 'Documento añadido', 'Documento aggiunto', 'Documento adicionado', 'Document toegevoegd'),
(19, 'Panier', 'Basket', 'Korb', 'Cesta', 'Cestino', 'Cesto', 'Mandje'),
(20, 'Votre panier est vide', 'Your basket is empty', 'Ihr Korb ist leer', 'Su cesta está vacía', 'Il cestino è vuoto', 'O seu cesto está vazio', 'Uw mandje is leeg'),
(22, 'Nom', 'Last name', 'Nachname', 'Apellido', 'Cognome', 'Apelido', 'Achternaam'),
(23, 'Prénom', 'First name', 'Vorname', 'Nombre', 'Nome', 'Nome próprio', 'Voornaam'),
(24, 'Téléphone', 'Phone', 'Telefon', 'Teléfono', 'Telefono', 'Telefone', 'Telefoon'),
(25, 'J''accepte de recevoir des informations', 'I agree to receive information', 'Ich möchte Informationen erhalten', 'Acepto recibir información', 'Accetto di ricevere informazioni', 'Aceito receber informações', 'Ik wil informatie ontvangen'),
(26, 'Vos coordonnées', 'Your details', 'Ihre Angaben', 'Sus datos', 'I suoi dati', 'Os seus dados', 'Uw gegevens'),
(27, 'Enregistrer', 'Save', 'Speichern', 'Guardar', 'Salva', 'Guardar', 'Opslaan'),
(28, 'Formulaire', 'Form', 'Formular', 'Formulario', 'Modulo', 'Formulário', 'Formulier'),
(29, 'Remplir le formulaire pour recevoir les documents ?', 'Fill in the form to receive documents?', 'Formular ausfüllen, um Dokumente zu erhalten?', '¿Rellenar el formulario para recibir los documentos?', 'Compilare il modulo per ricevere i documenti?', 'Preencher o formulário para receber os documentos?', 'Formulier invullen om documenten te ontvangen?'),
(30, 'Plus tard', 'Later', 'Später', 'Más tarde', 'Più tardi', 'Mais tarde', 'Later'),
(31, 'Enregistrer', 'Save', 'Speichern', 'Guardar', 'Salva', 'Guardar', 'Opslaan'),
(32, 'Remplissez tous les champs', 'Fill in all fields', 'Bitte alle Felder ausfüllen', 'Rellene todos los campos', 'Compilare tutti i campi', 'Preencha todos os campos', 'Vul alle velden in'),
(33, 'Vous devez accepter pour continuer', 'You must agree to continue', 'Sie müssen zustimmen, um fortzufahren', 'Debe aceptar para continuar', 'Deve accettare per continuare', 'Deve aceitar para continuar', 'U moet akkoord gaan om verder te gaan'),
(34, 'Le GPS est désactivé. L''activer ?', 'GPS is off. Turn it on?', 'GPS ist aus. Einschalten?', 'El GPS está desactivado. ¿Activarlo?', 'Il GPS è disattivato. Attivarlo?', 'O GPS está desligado. Ligá-lo?', 'GPS staat uit. Inschakelen?'),
(35, 'Formulaire de contact', 'Contact form', 'Kontaktformular', 'Formulario de contacto', 'Modulo di contatto', 'Formulário de contacto', 'Contactformulier'),
(37, 'Documents', 'Documents', 'Dokumente', 'Documentos', 'Documenti', 'Documentos', 'Documenten'),
(41, 'Rechercher par nom', 'Search by name', 'Suche nach Name', 'Buscar por nombre', 'Cerca per nome', 'Pesquisar por nome', 'Zoeken op naam'),
(42, 'Par nom', 'By name', 'Nach Name', 'Por nombre', 'Per nome', 'Por nome', 'Op naam'),
(43, 'À proximité', 'Nearby', 'In der Nähe', 'Cerca', 'Nelle vicinanze', 'Por perto', 'In de buurt'),
(44, 'Par horaire', 'By time', 'Nach Uhrzeit', 'Por horario', 'Per orario', 'Por horário', 'Op tijd'),
(45, 'Par catégorie', 'By category', 'Nach Kategorie', 'Por categoría', 'Per categoria', 'Por categoria', 'Op categorie'),
(46, 'Choisissez un mode', 'Choose a mode', 'Modus wählen', 'Elija un modo', 'Scegli una modalità', 'Escolha um modo', 'Kies een modus'),
(51, 'Quitter', 'Quit', 'Beenden', 'Salir', 'Esci', 'Sair', 'Afsluiten'),
(52, 'Partager', 'Share', 'Teilen', 'Compartir', 'Condividi', 'Partilhar', 'Delen'),
(53, 'Fond d''écran', 'Wallpaper', 'Hintergrundbild', 'Fondo de pantalla', 'Sfondo', 'Fundo de ecrã', 'Achtergrond'),
(54, 'Supprimer', 'Delete', 'Löschen', 'Eliminar', 'Elimina', 'Eliminar', 'Verwijderen'),
(55, 'Localiser', 'Locate', 'Orten', 'Localizar', 'Localizza', 'Localizar', 'Op de kaart'),
(56, 'Horaires', 'Times', 'Zeiten', 'Horarios', 'Orari', 'Horários', 'Tijden'),
(57, 'Par horaire', 'By time', 'Nach Uhrzeit', 'Por horario', 'Per orario', 'Por horário', 'Op tijd'),
(59, 'Prochain : ', 'Next: ', 'Nächste: ', 'Próximo: ', 'Prossimo: ', 'Próximo: ', 'Volgende: '),
(60, 'Aucun résultat', 'No result', 'Kein Ergebnis', 'Ningún resultado', 'Nessun risultato', 'Nenhum resultado', 'Geen resultaat'),
(61, 'Chargement...', 'Loading...', 'Laden...', 'Cargando...', 'Caricamento...', 'A carregar...', 'Laden...'),
(62, 'Guidage', 'Guidance', 'Zielführung', 'Guiado', 'Guida', 'Orientação', 'Routebegeleiding'),
(63, 'Programme', 'Programme', 'Programm', 'Programa', 'Programma', 'Programa', 'Programma'),
(64, 'Découvrir', 'Discover', 'Entdecken', 'Descubrir', 'Scoprire', 'Descobrir', 'Ontdekken'),
(65, 'Plan', 'Map', 'Karte', 'Mapa', 'Mappa', 'Mapa', 'Kaart'),
(69, 'Service', 'Service', 'Service', 'Servicio', 'Servizio', 'Serviço', 'Service'),
(72, 'Heures de service', 'Service times', 'Servicezeiten', 'Horario de servicio', 'Orari di servizio', 'Horário de serviço', 'Openingstijden'),
(73, 'Par mot-clé', 'By keyword', 'Nach Stichwort', 'Por palabra clave', 'Per parola chiave', 'Por palavra-chave', 'Op trefwoord'),
(74, 'Horaires du jour', 'Today''s times', 'Heutige Zeiten', 'Horarios de hoy', 'Orari di oggi', 'Horários de hoje', 'Tijden vandaag'),
(75, 'Service du jour', 'Today''s service', 'Heutiger Service', 'Servicio de hoy', 'Servizio di oggi', 'Serviço de hoje', 'Openingstijden vandaag'),
(76, 'Plus de spectacle aujourd''hui', 'No more shows today', 'Heute keine Vorstellung mehr', 'No hay más espectáculos hoy', 'Nessun altro spettacolo oggi', 'Não há mais espetáculos hoje', 'Vandaag geen voorstellingen meer'),
(77, 'Position inconnue, patientez', 'Position unknown, please wait', 'Position unbekannt, bitte warten', 'Posición desconocida, espere', 'Posizione sconosciuta, attendere', 'Posição desconhecida, aguarde', 'Positie onbekend, even geduld'),
(79, 'Durée', 'Duration', 'Dauer', 'Duración', 'Durata', 'Duração', 'Duur'),
(80, 'Mis à jour le', 'Updated on', 'Aktualisiert am', 'Actualizado el', 'Aggiornato il', 'Atualizado em', 'Bijgewerkt op'),
(83, 'Partager', 'Share', 'Teilen', 'Compartir', 'Condividi', 'Partilhar', 'Delen'),
(84, 'Ouvert', 'Open', 'Geöffnet', 'Abierto', 'Aperto', 'Aberto', 'Open');
CREATE TABLE bouton (id INTEGER PRIMARY KEY, nom INTEGER);
INSERT INTO bouton SELECT id, id FROM nom_bt;

-- Programme name (the one of base 4), corner and levels of the plan.
CREATE TABLE evenement (programme TEXT, latitude_hautgauche REAL, longitude_hautgauche REAL, nombre_niveau INTEGER, image_design BLOB);
INSERT INTO evenement VALUES ('programme du jour', 46.7780, 4.8443, 1, readfile('img/carte_design.png'));

-- About panel (Mod_Aproposde) and the feed page.
CREATE TABLE information (nom TEXT, adresse TEXT, telephone TEXT, mail TEXT, site TEXT, fluxrss TEXT);
INSERT INTO information VALUES ('Parc de la Source', '1 allée des Tilleuls, 71100 Chalon-sur-Saône', '0385000000',
	'contact@parc-source.example', 'www.parc-source.example', 'http://www.parc-evenements.example/actualites/parc/feed/');

-- Document cart: empty, as Mod_PanierDoc creates it (an empty cart is the start state).
CREATE TABLE panier (id INTEGER PRIMARY KEY AUTOINCREMENT,nom TEXT NOT NULL,lien TEXT NOT NULL);

-- Names, descriptions and taglines. Ids 1-5 are the category levels, the others the arbo ids.
CREATE TABLE nom (id INTEGER PRIMARY KEY, fr TEXT, en TEXT, de TEXT, es TEXT, it TEXT, pt TEXT, nl TEXT, nom_fr TEXT);
INSERT INTO nom (id, fr, en, de, es, it, pt, nl) VALUES
(1, 'Parc de la Source', 'Source Park', 'Quellenpark', 'Parque de la Fuente', 'Parco della Sorgente', 'Parque da Fonte', 'Bronpark'),
(2, 'Spectacles', 'Shows', 'Vorstellungen', 'Espectáculos', 'Spettacoli', 'Espetáculos', 'Voorstellingen'),
(3, 'Accueil et repas', 'Welcome and meals', 'Empfang und Essen', 'Recepción y comidas', 'Accoglienza e pasti', 'Receção e refeições', 'Onthaal en maaltijden'),
(4, 'Scènes', 'Stages', 'Bühnen', 'Escenarios', 'Palchi', 'Palcos', 'Podia'),
(5, 'En plein air', 'Outdoors', 'Im Freien', 'Al aire libre', 'All''aperto', 'Ao ar livre', 'Buiten'),
(10, 'Animations', 'Attractions', 'Attraktionen', 'Atracciones', 'Attrazioni', 'Atrações', 'Attracties'),
(20, 'Services', 'Services', 'Service', 'Servicios', 'Servizi', 'Serviços', 'Diensten'),
(45, 'Théâtre de verdure', 'Open-air theatre', 'Freilichttheater', 'Teatro al aire libre', 'Teatro all''aperto', 'Teatro ao ar livre', 'Openluchttheater'),
(67, 'Kiosque à musique', 'Bandstand', 'Musikpavillon', 'Quiosco de música', 'Chiosco della musica', 'Coreto', 'Muziekkiosk'),
(68, 'Petit train', 'Little train', 'Kleine Bahn', 'Trenecito', 'Trenino', 'Comboio', 'Treintje'),
(69, 'Restaurant du lac', 'Lake restaurant', 'Seerestaurant', 'Restaurante del lago', 'Ristorante del lago', 'Restaurante do lago', 'Restaurant aan het meer'),
(96, 'Accueil', 'Welcome desk', 'Empfang', 'Recepción', 'Accoglienza', 'Receção', 'Onthaal');
UPDATE nom SET nom_fr = fr;

CREATE TABLE description (id INTEGER PRIMARY KEY, fr TEXT, en TEXT, de TEXT, es TEXT, it TEXT, pt TEXT, nl TEXT, description_fr TEXT);
INSERT INTO description (id, fr, en, de, es, it, pt, nl) VALUES
(1, 'Un parc au bord du lac.', 'A park by the lake.', 'Ein Park am See.', 'Un parque junto al lago.', 'Un parco sul lago.', 'Um parque junto ao lago.', 'Een park aan het meer.'),
(2, 'Les spectacles du jour.', 'Today''s shows.', 'Die heutigen Vorstellungen.', 'Los espectáculos del día.', 'Gli spettacoli del giorno.', 'Os espetáculos do dia.', 'De voorstellingen van vandaag.'),
(3, 'Accueil, informations et restauration.', 'Welcome, information and food.', 'Empfang, Auskunft und Essen.', 'Recepción, información y comida.', 'Accoglienza, informazioni e ristorazione.', 'Receção, informações e restauração.', 'Onthaal, informatie en eten.'),
(4, 'Les lieux de spectacle.', 'The show venues.', 'Die Spielorte.', 'Los lugares de espectáculo.', 'I luoghi di spettacolo.', 'Os locais de espetáculo.', 'De speelplekken.'),
(5, 'Spectacles en extérieur.', 'Outdoor shows.', 'Vorstellungen im Freien.', 'Espectáculos al aire libre.', 'Spettacoli all''aperto.', 'Espetáculos ao ar livre.', 'Voorstellingen buiten.'),
(10, 'Spectacles, concerts et promenades.', 'Shows, concerts and rides.', 'Vorstellungen, Konzerte und Fahrten.', 'Espectáculos, conciertos y paseos.', 'Spettacoli, concerti e giri.', 'Espetáculos, concertos e passeios.', 'Voorstellingen, concerten en ritjes.'),
(20, 'Accueil et restauration.', 'Welcome desk and food.', 'Empfang und Essen.', 'Recepción y comida.', 'Accoglienza e ristorazione.', 'Receção e restauração.', 'Onthaal en eten.'),
(45, 'Spectacle de 45 minutes sous les arbres.', 'A 45-minute show under the trees.', 'Eine 45-minütige Vorstellung unter den Bäumen.', 'Espectáculo de 45 minutos bajo los árboles.', 'Spettacolo di 45 minuti sotto gli alberi.', 'Espetáculo de 45 minutos sob as árvores.', 'Voorstelling van 45 minuten onder de bomen.'),
(67, 'Concert d''une heure au bord de l''allée.', 'A one-hour concert by the path.', 'Ein einstündiges Konzert am Weg.', 'Concierto de una hora junto al paseo.', 'Concerto di un''ora lungo il viale.', 'Concerto de uma hora junto à alameda.', 'Concert van een uur langs het pad.'),
(68, 'Tour du parc en quinze minutes.', 'A fifteen-minute ride round the park.', 'Eine Viertelstunde Rundfahrt durch den Park.', 'Vuelta al parque en quince minutos.', 'Giro del parco in quindici minuti.', 'Volta ao parque em quinze minutos.', 'Rondrit door het park van een kwartier.'),
(69, 'Repas face au lac, midi et soir.', 'Meals facing the lake, lunch and dinner.', 'Essen mit Seeblick, mittags und abends.', 'Comidas frente al lago, mediodía y noche.', 'Pasti di fronte al lago, pranzo e cena.', 'Refeições em frente ao lago, almoço e jantar.', 'Maaltijden aan het meer, middag en avond.'),
(96, 'Plans, billets et informations.', 'Maps, tickets and information.', 'Pläne, Karten und Auskunft.', 'Planos, entradas e información.', 'Mappe, biglietti e informazioni.', 'Mapas, bilhetes e informações.', 'Plattegronden, kaartjes en informatie.');
UPDATE description SET description_fr = fr;

CREATE TABLE accroche (id INTEGER PRIMARY KEY, fr TEXT, en TEXT, de TEXT, es TEXT, it TEXT, pt TEXT, nl TEXT);
INSERT INTO accroche VALUES
(1, 'Bienvenue', 'Welcome', 'Willkommen', 'Bienvenido', 'Benvenuti', 'Bem-vindo', 'Welkom'),
(10, 'Pour petits et grands', 'For young and old', 'Für Groß und Klein', 'Para pequeños y mayores', 'Per grandi e piccini', 'Para pequenos e graúdos', 'Voor jong en oud'),
(20, 'Pour bien profiter du parc', 'To enjoy the park', 'Um den Park zu genießen', 'Para disfrutar del parque', 'Per godersi il parco', 'Para aproveitar o parque', 'Om van het park te genieten'),
(45, 'Le spectacle du parc', 'The park''s show', 'Die Vorstellung des Parks', 'El espectáculo del parque', 'Lo spettacolo del parco', 'O espetáculo do parque', 'De voorstelling van het park'),
(67, 'Musique toute la journée', 'Music all day', 'Musik den ganzen Tag', 'Música todo el día', 'Musica tutto il giorno', 'Música todo o dia', 'De hele dag muziek'),
(68, 'Départ toutes les heures', 'Leaves every hour', 'Abfahrt jede Stunde', 'Salida cada hora', 'Partenza ogni ora', 'Partida de hora a hora', 'Elk uur vertrek'),
(69, 'Cuisine de saison', 'Seasonal food', 'Saisonale Küche', 'Cocina de temporada', 'Cucina di stagione', 'Cozinha da época', 'Seizoenskeuken'),
(96, 'Ouvert toute la journée', 'Open all day', 'Den ganzen Tag geöffnet', 'Abierto todo el día', 'Aperto tutto il giorno', 'Aberto todo o dia', 'De hele dag open');

-- The tree: two folders (level 2) and five points of interest (level 3, type 'default').
-- Point ids 45, 67, 68 are the map's default design filter (EventOpenGl.getTag), and all five
-- are among the ids its legend offers. nom, description and accroche point to the rows above.
-- The folders are filled too, because the first row types every column.
CREATE TABLE arbo (id INTEGER PRIMARY KEY, level INTEGER, parent_id INTEGER, type TEXT, nom INTEGER, description INTEGER,
	accroche INTEGER, logo BLOB, picto BLOB, position INTEGER, latitude REAL, longitude REAL, id_categorie INTEGER,
	nom_table_categorie TEXT, numero INTEGER, duree INTEGER, mode_resto INTEGER, ouverture_continue INTEGER);
INSERT INTO arbo VALUES
(10, 2, 0, 'folder', 10, 10, 10, readfile('img/logo_10.png'), readfile('img/picto_10.png'), 1, 46.7772, 4.8473, 1, 'niveau1', 1, 0, 0, 0),
(20, 2, 0, 'folder', 20, 20, 20, readfile('img/logo_20.png'), readfile('img/picto_20.png'), 2, 46.7748, 4.8473, 1, 'niveau1', 2, 0, 0, 0),
(45, 3, 10, 'default', 45, 45, 45, readfile('img/logo_45.png'), readfile('img/picto_45.png'), 1, 46.7772, 4.8458, 45, 'niveau2', 1, 45, 0, 0),
(67, 3, 10, 'default', 67, 67, 67, readfile('img/logo_67.png'), readfile('img/picto_67.png'), 2, 46.7772, 4.8488, 67, 'niveau2', 2, 60, 0, 0),
(68, 3, 10, 'default', 68, 68, 68, readfile('img/logo_68.png'), readfile('img/picto_68.png'), 3, 46.7750, 4.8458, 68, 'niveau2', 3, 15, 0, 0),
(69, 3, 20, 'default', 69, 69, 69, readfile('img/logo_69.png'), readfile('img/picto_69.png'), 1, 46.7750, 4.8488, 69, 'niveau2', 4, 0, 2, 0),
(96, 3, 20, 'default', 96, 96, 96, readfile('img/logo_96.png'), readfile('img/picto_96.png'), 2, 46.7744, 4.8473, 96, 'niveau2', 5, 0, 0, 1);
-- The OpenGL plan's scale mode (EventOpenGl.placerZones) places a zone when its id_categorie is one of the
-- level-3 ids of the legend's options: each point of interest is its own category.
-- Some queries name the same rows "zone".
CREATE VIEW zone AS SELECT id, nom, description, latitude, longitude, logo FROM arbo;

-- Category levels.
CREATE TABLE niveau1 (id INTEGER PRIMARY KEY, nom INTEGER, description INTEGER, logo BLOB);
INSERT INTO niveau1 VALUES (1, 1, 1, readfile('img/niveau1.png'));
CREATE TABLE niveau2 (id INTEGER PRIMARY KEY, nom INTEGER, description INTEGER, logo BLOB, id_categorie INTEGER);
INSERT INTO niveau2 VALUES (1, 2, 2, readfile('img/niveau2.png'), 1), (2, 3, 3, readfile('img/niveau2.png'), 1);
CREATE TABLE niveau3 (id INTEGER PRIMARY KEY, nom INTEGER, description INTEGER, logo BLOB, id_categorie INTEGER);
INSERT INTO niveau3 VALUES (1, 4, 4, readfile('img/niveau3.png'), 1);
CREATE TABLE niveau4 (id INTEGER PRIMARY KEY, nom INTEGER, description INTEGER, logo BLOB, id_categorie INTEGER);
INSERT INTO niveau4 VALUES (1, 5, 5, readfile('img/niveau4.png'), 1);

-- OpenGL plan: design and scale images, corners (hg top left, bd bottom right, hd, bg).
CREATE TABLE carte (image_design BLOB, image_echelle BLOB);
INSERT INTO carte VALUES (readfile('img/carte_design.png'), readfile('img/carte_echelle.png'));
CREATE TABLE position (latitude_hg REAL, longitude_hg REAL, latitude_bd REAL, longitude_bd REAL,
	latitude_hd REAL, longitude_hd REAL, latitude_bg REAL, longitude_bg REAL);
INSERT INTO position VALUES (46.7780, 4.8443, 46.7740, 4.8503, 46.7780, 4.8503, 46.7740, 4.8443);
-- Design positions in percent of the plan from its top left: x = (lon - 4.8443) / 0.006, y = (46.7780 - lat) / 0.004.
CREATE TABLE zone_design (zone INTEGER, x REAL, y REAL);
INSERT INTO zone_design VALUES (45, 25.0, 20.0), (67, 75.0, 20.0), (68, 25.0, 75.0), (69, 75.0, 75.0), (96, 50.0, 90.0);

-- Share texts, search keywords, accesses (each on a vertex of the base 2 graph), pictograms.
CREATE TABLE partage (id INTEGER, lien TEXT);
INSERT INTO partage VALUES
(45, 'Au Théâtre de verdure du Parc de la Source : http://www.parc-source.example'),
(67, 'Au Kiosque à musique du Parc de la Source : http://www.parc-source.example'),
(68, 'Dans le Petit train du Parc de la Source : http://www.parc-source.example'),
(69, 'Au Restaurant du lac du Parc de la Source : http://www.parc-source.example'),
(96, 'Au Parc de la Source : http://www.parc-source.example');
CREATE TABLE motcle (idzone INTEGER, mot TEXT);
INSERT INTO motcle VALUES (45, 'spectacle'), (45, 'theatre'), (67, 'musique'), (67, 'concert'), (68, 'train'),
	(69, 'repas'), (69, 'restaurant'), (96, 'information'), (96, 'billet');
CREATE TABLE acces (zone INTEGER, latitude REAL, longitude REAL);
INSERT INTO acces VALUES (45, 46.7769, 4.8461), (67, 46.7769, 4.8485), (68, 46.7753, 4.8461), (69, 46.7753, 4.8485), (96, 46.7746, 4.8473);
CREATE TABLE pictogramme (id INTEGER, image BLOB);
INSERT INTO pictogramme VALUES (1, readfile('img/pictogramme.png'));

-- OSM map: zoom range (the map.zip tiles), POI positions and the zooms that show them.
CREATE TABLE prop_osm (cle TEXT, valeur TEXT);
INSERT INTO prop_osm VALUES ('zoommin', '12'), ('zoommax', '15');
CREATE TABLE position_pi (zone INTEGER, lat REAL, lon REAL);
INSERT INTO position_pi SELECT id, latitude, longitude FROM arbo WHERE type = 'default';
CREATE TABLE niveau_visu_pi (zone INTEGER, niveau INTEGER);
INSERT INTO niveau_visu_pi VALUES (96, 12), (96, 13);
INSERT INTO niveau_visu_pi SELECT zone, 14 FROM position_pi;
INSERT INTO niveau_visu_pi SELECT zone, 15 FROM position_pi;

-- Feed cache of Mod_FluxRSS(_PDF): empty until a feed is read online, then rewritten as the code creates it.
CREATE TABLE fluxrss (id INTEGER PRIMARY KEY AUTOINCREMENT,titre TEXT NOT NULL,description TEXT NOT NULL,date TEXT NOT NULL, link TEXT NOT NULL);

