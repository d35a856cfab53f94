-- screen core database schema (MariaDB): mysql -u root -e 'create database if not exists screencore' && mysql -u root screencore < src/main/resources/schema.sql
create table if not exists customer (
	cus_id varchar(20) not null primary key comment '客户号',
	cus_name varchar(100) not null comment '客户名称'
) default charset=utf8mb4;
