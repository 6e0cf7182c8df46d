-- The metnet2 database: the tables and columns that edu.iastate.metnet and its edit package
-- read and write. Table names are lower case; the server runs with lower_case_table_names=1.
create database metnet2;
use metnet2;

-- Entity contexts, interactions and pathways share one id space.
create table blockunit (
	BlockID int not null auto_increment primary key,
	Name varchar(255),
	Type varchar(50),
	Organism varchar(100),
	Location varchar(100),
	Username varchar(50),
	Date datetime,
	Source varchar(100)
);

create table entity (
	EntityID int not null auto_increment primary key,
	Name varchar(255),
	Type varchar(50),
	Organism varchar(100),
	Username varchar(50),
	Date datetime,
	Source varchar(100)
);

create table entitywithcontext (EntityID int not null, BlockID int not null);
create table entitysynonym (EntityID int not null, Synonym varchar(255));
create table entityabbreviation (EntityID int not null, Abbreviation varchar(255));
create table entitycomment (EntityID int not null, Username varchar(50), Comment text);
create table blockunitcomment (BlockID int not null, Username varchar(50), Comment text);
create table blockunitsynonym (BlockID int not null, Synonym varchar(255));

create table interaction (
	BlockID int not null primary key,
	Type varchar(100),
	EC varchar(50),
	Confidence int,
	Timescale int,
	ProReversal int,
	Strength int
);

-- Role is 'from' or 'to'; a part is an entity context or another interaction.
create table interactionparts (BlockID int not null, Part int not null, Role varchar(10), Coefficient int);
create table pathwayparts (BlockID int not null, Part int not null);

create table codelocation (Code int not null primary key, Name varchar(100), Color varchar(30), ParentCode int);
create table codeinteractiontype (Code int not null primary key, Name varchar(100), Color varchar(30), ParentCode int);
create table codeorganism (Code int not null primary key, Organism varchar(100));
create table codeconfidence (Value int not null primary key, Description varchar(100));

-- LayoutSchema reads both tables by position: keep the column order.
create table layoutschema (layID int not null auto_increment primary key, BlockID int not null, layName varchar(255));
create table layoutcontent (layID int not null, BlockID int not null, x int, y int, w int, h int);

create table class_name (
	class_id int not null auto_increment primary key,
	name varchar(255),
	username varchar(50),
	date datetime,
	source varchar(100)
);
create table class_relation (parent_id int not null, child_id int not null);
create table class_pathway (class_id int not null, pathway_id int not null);

-- Passwords are stored as OLD_PASSWORD() hashes, as Auth.Authenticate compares them.
create table user (Username varchar(50) not null primary key, Password varchar(41), Classification varchar(50));
