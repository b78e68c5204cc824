-- Base 1 (STYLE): the style images StyleManager.init reads by name (placeholders from img/style),
-- and the text colours (hex without '#').

CREATE TABLE version (version INTEGER);
INSERT INTO version VALUES (1);

CREATE TABLE style (nom TEXT, image BLOB);
INSERT INTO style VALUES
('actualisation', readfile('img/style/actualisation.png')),
('banniere1', readfile('img/style/banniere1.png')),
('banniere2', readfile('img/style/banniere2.png')),
('banniere3', readfile('img/style/banniere3.png')),
('banniere4', readfile('img/style/banniere4.png')),
('banniere5', readfile('img/style/banniere5.png')),
('bouton4_c', readfile('img/style/bouton4_c.png')),
('bouton4_nc', readfile('img/style/bouton4_nc.png')),
('bouton5_c', readfile('img/style/bouton5_c.png')),
('bouton5_nc', readfile('img/style/bouton5_nc.png')),
('btn_decouvrir_c', readfile('img/style/btn_decouvrir_c.png')),
('btn_decouvrir_nc', readfile('img/style/btn_decouvrir_nc.png')),
('btn_fermer', readfile('img/style/btn_fermer.png')),
('btn_horaire_desc_c', readfile('img/style/btn_horaire_desc_c.png')),
('btn_horaire_desc_nc', readfile('img/style/btn_horaire_desc_nc.png')),
('btn_localiser_desc_c', readfile('img/style/btn_localiser_desc_c.png')),
('btn_localiser_desc_nc', readfile('img/style/btn_localiser_desc_nc.png')),
('btn_maps_c', readfile('img/style/btn_maps_c.png')),
('btn_maps_nc', readfile('img/style/btn_maps_nc.png')),
('btn_modeorientation_c', readfile('img/style/btn_modeorientation_c.png')),
('btn_modeorientation_nc', readfile('img/style/btn_modeorientation_nc.png')),
('btn_modephoto_c', readfile('img/style/btn_modephoto_c.png')),
('btn_modephoto_nc', readfile('img/style/btn_modephoto_nc.png')),
('btn_realite_c', readfile('img/style/btn_realite_c.png')),
('btn_realite_nc', readfile('img/style/btn_realite_nc.png')),
('btnrechercheparnom', readfile('img/style/btnrechercheparnom.png')),
('description', readfile('img/style/description.png')),
('fonddialog', readfile('img/style/fonddialog.png')),
('fondlist_zoom', readfile('img/style/fondlist_zoom.png')),
('fondliste', readfile('img/style/fondliste.png')),
('go', readfile('img/style/go.png')),
('icon', readfile('img/style/icon.png')),
('marker_user', readfile('img/style/marker_user.png')),
('marker_zone', readfile('img/style/marker_zone.png')),
('menuprincipal', readfile('img/style/menuprincipal.png')),
('panier', readfile('img/style/panier.png')),
('pub', readfile('img/style/pub.png')),
('rech_hor_fondliste', readfile('img/style/rech_hor_fondliste.png')),
('retour_c', readfile('img/style/retour_c.png')),
('retour_nc', readfile('img/style/retour_nc.png')),
('valider_c', readfile('img/style/valider_c.png')),
('valider_nc', readfile('img/style/valider_nc.png'));

CREATE TABLE couleur_style (coul_texteBouton TEXT, coul_titre TEXT, coul_description TEXT, coul_descriptionPI TEXT);
INSERT INTO couleur_style VALUES ('FFFFFF', '1A237E', '424242', '212121');
