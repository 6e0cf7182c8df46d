-- Sample data for metnet2: the code tables, two users and one small pathway, 'Glucose
-- activation': glucose and ATP to glucose 6-phosphate and ADP in the cytosol, catalysed by the
-- HXK1 polypeptide, with HXK1's translation and ATP's export from the mitochondrion.
use metnet2;

insert into codelocation (Code, Name, Color, ParentCode) values
	(1, 'cytosol', 'green', null),
	(2, 'mitochondrion', 'red', null),
	(3, 'mitochondrial matrix', 'orange', 2),
	(4, 'nucleus', 'lightblue', null);

insert into codeinteractiontype (Code, Name, Color, ParentCode) values
	(1, 'Biochemical reaction', 'black', null),
	(2, 'Enzymatic reaction', 'blue', null),
	(3, 'Transport', 'orange', null),
	(4, 'Translation', 'purple', null);

insert into codeorganism (Code, Organism) values (1, 'n/a'), (2, 'Arabidopsis thaliana'), (3, 'Zea mays');
insert into codeconfidence (Value, Description) values (1, 'low'), (2, 'medium'), (3, 'high');

-- curator / curator-pass is an administrator, editor / editor-pass an expert user (also an
-- administrator to the library) and reader / reader-pass an ordinary user.
insert into user (Username, Password, Classification) values
	('curator', old_password('curator-pass'), 'administrator'),
	('editor', old_password('editor-pass'), 'expert user'),
	('reader', old_password('reader-pass'), 'user');

insert into entity (EntityID, Name, Type, Organism, Username, Date, Source) values
	(1, 'ATP', 'metabolite', 'Arabidopsis thaliana', 'curator', '2026-01-05', 'sample'),
	(2, 'ADP', 'metabolite', 'Arabidopsis thaliana', 'curator', '2026-01-05', 'sample'),
	(3, 'glucose', 'metabolite', 'Arabidopsis thaliana', 'curator', '2026-01-05', 'sample'),
	(4, 'glucose 6-phosphate', 'metabolite', 'Arabidopsis thaliana', 'curator', '2026-01-05', 'sample'),
	(5, 'HXK1', 'polypeptide', 'Arabidopsis thaliana', 'curator', '2026-01-05', 'sample'),
	(6, 'HXK1', 'gene', 'Arabidopsis thaliana', 'curator', '2026-01-05', 'sample'),
	(7, '3'',5''-cyclic AMP', 'metabolite', 'Zea mays', 'curator', '2026-01-05', 'sample');
insert into entitysynonym (EntityID, Synonym) values (3, 'D-glucose'), (5, 'hexokinase 1');
insert into entityabbreviation (EntityID, Abbreviation) values (3, 'Glc'), (4, 'G6P');
insert into entitycomment (EntityID, Username, Comment) values (1, 'curator', 'The cell''s energy currency.');

-- Contexts: an entity in a cell location.
insert into blockunit (BlockID, Name, Type, Organism, Location, Username, Date, Source) values
	(1, 'ATP', 'EntityWithContext', 'n/a', 'cytosol', 'curator', '2026-01-05', 'sample'),
	(2, 'ATP', 'EntityWithContext', 'n/a', 'mitochondrion', 'curator', '2026-01-05', 'sample'),
	(3, 'ADP', 'EntityWithContext', 'n/a', 'cytosol', 'curator', '2026-01-05', 'sample'),
	(4, 'glucose', 'EntityWithContext', 'n/a', 'cytosol', 'curator', '2026-01-05', 'sample'),
	(5, 'glucose 6-phosphate', 'EntityWithContext', 'n/a', 'cytosol', 'curator', '2026-01-05', 'sample'),
	(6, 'HXK1', 'EntityWithContext', 'n/a', 'cytosol', 'curator', '2026-01-05', 'sample'),
	(7, 'HXK1', 'EntityWithContext', 'n/a', 'nucleus', 'curator', '2026-01-05', 'sample');
insert into entitywithcontext (EntityID, BlockID) values (1, 1), (1, 2), (2, 3), (3, 4), (4, 5), (5, 6), (6, 7);
insert into blockunitcomment (BlockID, Username, Comment) values (1, 'curator', 'Cytosolic ATP pool.');

-- Interactions. 12 is the enzyme's reaction: its 'from' part is the enzyme context and its
-- 'to' part is the interaction it catalyses, as Interaction_E.AttachModifier writes it.
insert into blockunit (BlockID, Name, Type, Organism, Location, Username, Date, Source) values
	(11, 'glucose phosphorylation', 'Interaction', 'Arabidopsis thaliana', 'cytosol', 'curator', '2026-01-05', 'sample'),
	(12, 'HXK1_RXN', 'Interaction', 'Arabidopsis thaliana', 'cytosol', 'curator', '2026-01-05', 'sample'),
	(13, 'ATP export', 'Interaction', 'Arabidopsis thaliana', 'mitochondrion', 'curator', '2026-01-05', 'sample'),
	(14, 'HXK1 translation', 'Interaction', 'Arabidopsis thaliana', 'cytosol', 'curator', '2026-01-05', 'sample');
insert into interaction (BlockID, Type, EC, Confidence, Timescale, ProReversal, Strength) values
	(11, 'Biochemical reaction', '2.7.1.1', 3, 0, 0, 1),
	(12, 'Enzymatic reaction', '2.7.1.1', 3, 0, 0, 1),
	(13, 'Transport', null, 2, 0, 0, 1),
	(14, 'Translation', null, 1, 0, 0, 1);
insert into interactionparts (BlockID, Part, Role, Coefficient) values
	(11, 4, 'from', 1), (11, 1, 'from', 1), (11, 5, 'to', 1), (11, 3, 'to', 1),
	(12, 6, 'from', 1), (12, 11, 'to', 1),
	(13, 2, 'from', 1), (13, 1, 'to', 1),
	(14, 7, 'from', 1), (14, 6, 'to', 1);

-- Pathways: the sample pathway and a second one that shares the ATP export.
insert into blockunit (BlockID, Name, Type, Organism, Location, Username, Date, Source) values
	(21, 'Glucose activation', 'Pathway', 'Arabidopsis thaliana', 'not assigned', 'curator', '2026-01-05', 'sample'),
	(22, 'Mitochondrial ATP supply', 'Pathway', 'Zea mays', 'not assigned', 'curator', '2026-01-05', 'sample');
insert into pathwayparts (BlockID, Part) values (21, 11), (21, 12), (21, 13), (21, 14), (22, 13);

-- Pathway classes: Carbohydrate metabolism under Metabolism under the root class Pathways.
insert into class_name (class_id, name, username, date, source) values
	(1, 'Pathways', 'curator', '2026-01-05', 'sample'),
	(2, 'Metabolism', 'curator', '2026-01-05', 'sample'),
	(3, 'Carbohydrate metabolism', 'curator', '2026-01-05', 'sample');
insert into class_relation (parent_id, child_id) values (1, 2), (2, 3);
insert into class_pathway (class_id, pathway_id) values (3, 21);

insert into layoutschema (layID, BlockID, layName) values (1, 21, 'Glucose activation layout');
insert into layoutcontent (layID, BlockID, x, y, w, h) values
	(1, 4, 10, 10, 80, 30), (1, 1, 10, 60, 80, 30), (1, 5, 200, 10, 80, 30), (1, 3, 200, 60, 80, 30);
