-- Rows the demo start needs (load after schema.sql). The jobs make their own sample data.
SET NAMES utf8mb4;

-- Key-0 rows: first entry of the provider list (GoodsReport/Filter get(0), WaybillNewInc preselects
-- Ind 0), the customer placeholder, and the category root (MainFragment directory SQL).
SET @old_sql_mode = @@SESSION.sql_mode;
SET SESSION sql_mode = CONCAT(@@SESSION.sql_mode, ',NO_AUTO_VALUE_ON_ZERO');
INSERT IGNORE INTO `Post` (`Ind`, `Nt`) VALUES (0, '(Не определено)');
INSERT IGNORE INTO `Contrag` (`Ind`, `Nt`) VALUES (0, '(Не определено)');
INSERT IGNORE INTO `Cat1` (`Uin`, `Cat1`, `Level`, `Puin`) VALUES (0, 'Все товары', 0, 0);
SET SESSION sql_mode = @old_sql_mode;

-- Demo login: ActivityAuth's demo button sends the password "123"; level A (not a cashier).
INSERT IGNORE INTO `Users` (`Ind`, `Nt`, `Pass`, `Level`, `Kasx`, `Typex`) VALUES (1, 'Администратор', '123', 'A', 1, 'WAREHOUSE');
