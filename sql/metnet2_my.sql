-- The metnet2_my database: personal entity lists, read and written by edu.iastate.metnet.my.
create database metnet2_my;
use metnet2_my;

create table list (
	lstID int not null auto_increment primary key,
	lstName varchar(255),
	lstNotes text,
	UserName varchar(50)
);

-- EntityID points at metnet2.entity; it stays null for a name that no entity has.
create table listparts (
	lptID int not null auto_increment primary key,
	lstID int not null,
	lptName varchar(255),
	lptColor varchar(30),
	lptNotes text,
	EntityID int
);
