-- MySQL/MariaDB schema for the tables the app's SQL reads and writes.
-- Load: mysql -h127.0.0.1 -uroot DB < schema.sql   (then demo_data.sql).
-- House style of the app's own DDL (BookingLayoutRepo): InnoDB, DEFAULT CHARSET=cp1251.
-- The restaurant booking tables (Rest_hall, Rest_table, Rest_booking, Rest_BookingSettings) are not
-- here: BookingLayoutRepo.ensureBookingSchema creates and seeds them itself.
-- The server must run without ONLY_FULL_GROUP_BY (the reports select non-aggregated columns with GROUP BY).
-- `Temptable` is not here: each report creates it (CREATE TEMPORARY TABLE `Temptable` ...).
-- "guess": a name or type no code states (columns only written by the data layer, keys).

SET NAMES utf8mb4;

-- -------------------------------------------------------------------------------------
-- Goods / catalogue
-- -------------------------------------------------------------------------------------

-- Goods master.  Column order follows $AutoValue_GoodsItem / the grid SELECT (MainFragment.java:437-441).
CREATE TABLE IF NOT EXISTS `Main` (
  `Code` VARCHAR(64) NOT NULL,  -- barcode/article; LIKE, quoted compares, keyset paging anchor
  `Nt` VARCHAR(255) NOT NULL DEFAULT '',  -- name
  `Ss` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- cost price
  `Nac` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- markup %
  `Price` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- sale price
  `Ei` INT NOT NULL DEFAULT 0,  -- unit: 0 piece, 1 weight, 2 composite
  `Quant` DECIMAL(12,3) NOT NULL DEFAULT 0,  -- stock on hand
  `Dateadded` DATETIME NULL,
  `Sh` INT NOT NULL DEFAULT 0,  -- shelf life, days (Sh - DATEDIFF(NOW(),Fifo.Dat))
  `Post` INT NOT NULL DEFAULT 0,  -- -> Post.Ind
  `Crit` DECIMAL(12,3) NOT NULL DEFAULT 0,  -- critical (minimum) stock
  `Cat` INT NULL DEFAULT 0,  -- -> Cat1.Uin (code tests `Cat` IS NULL OR `Cat`=0)
  `Noskid` INT NOT NULL DEFAULT 0,  -- 1 = no discount
  `C2` INT NOT NULL DEFAULT 0,  -- 1 = second check/register
  `Dopinf` INT NOT NULL DEFAULT 0,  -- 1 = additional info
  `Incloud` INT NOT NULL DEFAULT 0,  -- guess: GoodsItem.Incloud, written by GOODS_SAVE
  `Descr` TEXT NULL,  -- GoodsItem.Desc (GCARD_LOAD_META); `Desc` is a reserved word
  `Isetax` INT NOT NULL DEFAULT 0,  -- guess: GoodsItem.Isetax (excise flag)
  `Printer` INT NOT NULL DEFAULT 0,  -- guess: GoodsItem.Printer (kitchen/print category index)
  `Ukt` VARCHAR(20) NOT NULL DEFAULT '',  -- guess: GoodsItem.Ukt (UKT ZED code)
  PRIMARY KEY (`Code`),
  KEY `idx_main_nt` (`Nt`),
  KEY `idx_main_cat` (`Cat`),
  KEY `idx_main_post` (`Post`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Price-tag queue; read like Main (PricetagsQueueActivity.java:196-201).  -- guess: same structure as Main
CREATE TABLE IF NOT EXISTS `Main_tmp` LIKE `Main`;

-- Components of composite goods (TmcReportQueryHelper.java:103-107).
CREATE TABLE IF NOT EXISTS `Sostav` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Parent` VARCHAR(64) NOT NULL,  -- composite goods Code
  `Code` VARCHAR(64) NOT NULL,  -- component Code
  `Quant` DECIMAL(12,3) NOT NULL DEFAULT 0,
  PRIMARY KEY (`Ind`),
  UNIQUE KEY `uq_sostav` (`Parent`, `Code`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Category tree (MainFragment.java:1598-1602).  Uin 0 = root 'Все товары'.
CREATE TABLE IF NOT EXISTS `Cat1` (
  `Uin` INT NOT NULL AUTO_INCREMENT,
  `Cat1` VARCHAR(100) NOT NULL DEFAULT '',  -- category name (duplicate check CardCatActivity.java:136)
  `Level` INT NOT NULL DEFAULT 0,  -- 0 = top level (and the root), 1 = subcategory (CardCatActivity.java:128-154)
  `Puin` INT NOT NULL DEFAULT 0,  -- parent Uin, 0 at top level
  `Uperc` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- guess type (shown raw in the directory grid)
  PRIMARY KEY (`Uin`),
  KEY `idx_cat1_puin` (`Puin`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

CREATE TABLE IF NOT EXISTS `Cat_extra` (
  `Uin` INT NOT NULL,  -- 1:1 with Cat1.Uin (LEFT OUTER JOIN)
  `K_disc` DECIMAL(12,3) NULL,  -- guess type
  `K_bonus` DECIMAL(12,3) NULL,  -- guess type
  PRIMARY KEY (`Uin`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- User-defined extra goods attributes (ReportGoodsFilterQueryHelper.java:94-98).
CREATE TABLE IF NOT EXISTS `Name_extra` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Nt` VARCHAR(100) NOT NULL DEFAULT '',
  PRIMARY KEY (`Ind`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

CREATE TABLE IF NOT EXISTS `Extra_fields` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Code` VARCHAR(64) NOT NULL,  -- -> Main.Code
  `Nf` INT NOT NULL,  -- -> Name_extra.Ind
  `Value` VARCHAR(255) NOT NULL DEFAULT '',
  PRIMARY KEY (`Ind`),
  KEY `idx_extra_code_nf` (`Code`, `Nf`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Excise stamp history (FiscalReportQueryHelper.java:151-158).
CREATE TABLE IF NOT EXISTS `Main_etax_hist` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Code` VARCHAR(64) NOT NULL,
  `Etax` VARCHAR(128) NOT NULL DEFAULT '',  -- excise stamp code
  `Ndoc` INT NOT NULL DEFAULT 0,  -- check number, joined to Fiscal.Nc
  `Kasm` INT NOT NULL DEFAULT 0,  -- cash place number
  `Dat` DATETIME NULL,
  PRIMARY KEY (`Ind`),
  KEY (`Dat`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Repricing acts (TmcReportQueryHelper.java:130-155).
CREATE TABLE IF NOT EXISTS `Aprc` (
  `Nact` INT NOT NULL AUTO_INCREMENT,  -- guess: act number is the key
  `User` INT NOT NULL DEFAULT 0,  -- -> Users.Ind
  `Dat` DATETIME NULL,
  `Type` VARCHAR(64) NOT NULL DEFAULT '',  -- 'Произвольный' | 'Импорт' | ' - ' (currency) | waybill type
  PRIMARY KEY (`Nact`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

CREATE TABLE IF NOT EXISTS `H_aprc` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Nact` INT NOT NULL,  -- -> Aprc.Nact
  `Code` VARCHAR(64) NOT NULL,
  `Old_price` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `New_price` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Quant` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `Dat` DATETIME NULL,
  PRIMARY KEY (`Ind`),
  KEY (`Nact`), KEY (`Dat`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Stock batches (FiscalReportQueryHelper.java:121-128, TmcReportQueryHelper.java:89-95).
CREATE TABLE IF NOT EXISTS `Fifo` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Code` VARCHAR(64) NOT NULL,
  `Ss` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Nac` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Price` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Quant` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `Nn` VARCHAR(32) NOT NULL DEFAULT '',  -- source waybill number (-> Hsn.Nn)
  `Dat` DATETIME NULL,  -- receipt date (expiry = Main.Sh - DATEDIFF(NOW(),Dat))
  PRIMARY KEY (`Ind`),
  KEY (`Code`), KEY (`Nn`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- -------------------------------------------------------------------------------------
-- Counterparties, users, discount cards
-- -------------------------------------------------------------------------------------

-- Suppliers (MainFragment.java:1592).  Ind 0 = '(Не определено)'.
CREATE TABLE IF NOT EXISTS `Post` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Nt` VARCHAR(255) NOT NULL DEFAULT '',
  `Rekv` VARCHAR(1024) NOT NULL DEFAULT '',  -- requisites
  `Otsr` INT NOT NULL DEFAULT 0,  -- payment deferral
  `Sumd` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- max debt (Post.java:70 card_maxdebt)
  `Deleted` INT NOT NULL DEFAULT 0,  -- soft delete (MainFragment.java:1006)
  `Balance` DECIMAL(12,2) NOT NULL DEFAULT 0,
  PRIMARY KEY (`Ind`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Customers for expense waybills (MainFragment.java:1595).  Ind 0 = '(Не определено)'.
CREATE TABLE IF NOT EXISTS `Contrag` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Nt` VARCHAR(255) NOT NULL DEFAULT '',
  `Rekv` VARCHAR(1024) NOT NULL DEFAULT '',
  `Deleted` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`Ind`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Users (MainFragment.java:2288-2299).  Column order = $AutoValue_User.  Login is by password only (LOAD_USER(Pass)).
CREATE TABLE IF NOT EXISTS `Users` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Nt` VARCHAR(100) NOT NULL DEFAULT '',  -- name
  `Level` VARCHAR(1) NOT NULL DEFAULT 'A',  -- 'A' | 'B' | 'C' (C = cashier, refused by this app)
  `Pass` VARCHAR(64) NOT NULL DEFAULT '',  -- guess name: User.pass(); LOAD_USER looks the user up by it
  `Kasx` INT NOT NULL DEFAULT 1,  -- cash place number (User.kasm())
  `Typex` VARCHAR(20) NOT NULL DEFAULT 'CHOOSE',  -- POS | BOUTIQUE | CAFE | WAREHOUSE | CHOOSE
  `Tel` VARCHAR(32) NOT NULL DEFAULT '',
  `Rekv` VARCHAR(255) NOT NULL DEFAULT '',
  `Deleted` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`Ind`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Discount cards (MainFragment.java:1605, CardDiscountActivity.java:222).  Column order = $AutoValue_Discount.
CREATE TABLE IF NOT EXISTS `Discount_cards` (
  `Code` VARCHAR(32) NOT NULL,  -- card code; duplicate-checked before insert
  `Df` VARCHAR(64) NOT NULL DEFAULT '',  -- surname
  `Di` VARCHAR(64) NOT NULL DEFAULT '',  -- first name
  `Do` VARCHAR(64) NOT NULL DEFAULT '',  -- guess (not in any SQL): patronymic
  `Db` VARCHAR(10) NOT NULL DEFAULT '',  -- Discount.Db is a String 'yyyy-MM-dd' (may be empty)
  `Disc` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- discount %
  `Sumpok` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- purchases total
  `Isdolg` INT NOT NULL DEFAULT 0,  -- debt allowed
  `Maxdolg` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Bonus` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- guess (not in any SQL)
  `Tel` VARCHAR(32) NOT NULL DEFAULT '',
  `BonusP` DECIMAL(12,3) NOT NULL DEFAULT 0,  -- guess (not in any SQL)
  `Dopinf` VARCHAR(255) NOT NULL DEFAULT '',  -- guess (not in any SQL)
  PRIMARY KEY (`Code`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- -------------------------------------------------------------------------------------
-- Waybills (headers + lines).  Nn prefixes: ПН incoming, РН expense, ВН return, СН write-off, ИВ inventory.
-- -------------------------------------------------------------------------------------

-- Column order = $AutoValue_WaybillItem (Waybills.java:205-227 for the SQL-evidenced ones).
CREATE TABLE IF NOT EXISTS `Hsn` (
  `Ind` INT NOT NULL AUTO_INCREMENT,  -- guess (WaybillItem.Ind)
  `Nn` VARCHAR(32) NOT NULL,  -- waybill number, e.g. 'ПН-000123'
  `Cdat` DATETIME NULL,  -- created
  `Pdat` DATETIME NULL,  -- posted/paid date (supplier debt by Pdat)
  `Post` INT NOT NULL DEFAULT 0,  -- Post.Ind, or Contrag.Ind when Nn LIKE 'РН%'
  `Suser` INT NOT NULL DEFAULT 0,  -- created by (Users.Ind)
  `Puser` INT NOT NULL DEFAULT 0,  -- guess (WaybillItem only)
  `Status` INT NOT NULL DEFAULT 0,  -- 0 saved (editable), 1 checked/stamped
  `Vnum` VARCHAR(64) NOT NULL DEFAULT '',  -- guess (WaybillItem only): supplier doc number
  `Psum` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- guess (WaybillItem only): supplier doc sum
  `Fsum` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- fact sum
  `Opl` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- paid
  `Exp` VARCHAR(255) NOT NULL DEFAULT '',  -- guess (WaybillItem only)
  `Fiscal` INT NOT NULL DEFAULT 0,  -- 1 = fiscal waybill
  `InvPrich` VARCHAR(255) NOT NULL DEFAULT '',  -- guess name (WaybillItem.InvPrich)
  `InvType` VARCHAR(64) NOT NULL DEFAULT '',  -- guess name
  `InvTim` VARCHAR(64) NOT NULL DEFAULT '',  -- guess name
  `InvLastost` VARCHAR(64) NOT NULL DEFAULT '',  -- guess name
  `WoffReason` VARCHAR(255) NOT NULL DEFAULT '',  -- guess name
  PRIMARY KEY (`Ind`),
  UNIQUE KEY `uq_hsn_nn` (`Nn`),
  KEY (`Cdat`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Waybill lines (WaybillSingle.java:786-803 continuous spec; Waybills.java:221-225).
CREATE TABLE IF NOT EXISTS `H_nakl` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Nn` VARCHAR(32) NOT NULL,  -- -> Hsn.Nn
  `Code` VARCHAR(64) NOT NULL,
  `Nt` VARCHAR(255) NOT NULL DEFAULT '',
  `Ei` INT NOT NULL DEFAULT 0,
  `Ss` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Nac` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Price` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Quant` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `Forinv` DECIMAL(12,3) NOT NULL DEFAULT 0,  -- inventory: book quantity at start
  `Sh` INT NOT NULL DEFAULT 0,
  `Added` DATETIME NULL,  -- guess type (shown raw)
  `Post` INT NOT NULL DEFAULT 0,  -- provider (TmcReportQueryHelper.java:277)
  PRIMARY KEY (`Ind`),
  UNIQUE KEY `uq_hnakl_nn_code` (`Nn`, `Code`)  -- guess: keyset paging by Code within Nn needs uniqueness
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Kitchen operations; same row shape as the year tables, which are made LIKE it below (KitchenReportQueryHelper.java:35).
CREATE TABLE IF NOT EXISTS `Rest_opr` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Code` VARCHAR(64) NOT NULL DEFAULT '',
  `Nt` VARCHAR(255) NOT NULL DEFAULT '',
  `Cat` INT NOT NULL DEFAULT 0,
  `Ei` INT NOT NULL DEFAULT 0,
  `Ss` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `S_ss` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Nac` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Sprice` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Price` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Quant` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `Oldq` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `Newq` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `Sh` INT NOT NULL DEFAULT 0,
  `Noskid` INT NOT NULL DEFAULT 0,
  `Nn` VARCHAR(32) NOT NULL DEFAULT '',
  `Nc` VARCHAR(32) NOT NULL DEFAULT '',
  `Dat` DATETIME NULL,
  PRIMARY KEY (`Ind`),
  KEY (`Dat`), KEY (`Code`), KEY (`Nc`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- -------------------------------------------------------------------------------------
-- Per-year tables, named by the bare year (always backquoted): `YYYY` sales lines, `YYYYN` waybill
-- movements (Nc holds the waybill number, e.g. 'ПН-000001'), `YYYYS` component write-offs.
-- One column layout for all three: the code does SELECT * FROM `YYYY` UNION ALL SELECT * FROM `YYYYN`
-- (TmcReportQueryHelper.buildCombinedMovementTable). The reports read the current and the previous
-- year, so both are created here for the year of loading; later years need the same statements again.
-- -------------------------------------------------------------------------------------

SET @y = YEAR(CURDATE());
SET @s = CONCAT('CREATE TABLE IF NOT EXISTS `', @y, '` LIKE `Rest_opr`');
PREPARE st FROM @s;
EXECUTE st;
DEALLOCATE PREPARE st;
SET @s = CONCAT('CREATE TABLE IF NOT EXISTS `', @y, 'N` LIKE `', @y, '`');
PREPARE st FROM @s;
EXECUTE st;
DEALLOCATE PREPARE st;
SET @s = CONCAT('CREATE TABLE IF NOT EXISTS `', @y, 'S` LIKE `', @y, '`');
PREPARE st FROM @s;
EXECUTE st;
DEALLOCATE PREPARE st;
SET @s = CONCAT('CREATE TABLE IF NOT EXISTS `', @y - 1, '` LIKE `', @y, '`');
PREPARE st FROM @s;
EXECUTE st;
DEALLOCATE PREPARE st;
SET @s = CONCAT('CREATE TABLE IF NOT EXISTS `', @y - 1, 'N` LIKE `', @y, '`');
PREPARE st FROM @s;
EXECUTE st;
DEALLOCATE PREPARE st;
SET @s = CONCAT('CREATE TABLE IF NOT EXISTS `', @y - 1, 'S` LIKE `', @y, '`');
PREPARE st FROM @s;
EXECUTE st;
DEALLOCATE PREPARE st;

-- -------------------------------------------------------------------------------------
-- Checks (receipts), cash, payments, logs
-- -------------------------------------------------------------------------------------

-- Receipt headers (CardGeneralReport.java:738-758).
CREATE TABLE IF NOT EXISTS `Cheks` (
  `Nc` INT NOT NULL AUTO_INCREMENT,  -- check number
  `Sum` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Nal` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- guess type (cash tendered?)
  `Discount` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- SUM(`Discount`) = discount losses
  `Oldkas` VARCHAR(64) NOT NULL DEFAULT '',  -- guess type
  `User` INT NOT NULL DEFAULT 0,  -- -> Users.Ind
  `Kasm` INT NOT NULL DEFAULT 0,  -- cash place number (compared as '1')
  `Kas` VARCHAR(64) NOT NULL DEFAULT '',  -- payment/cash name: 'Кассовое место N1', 'Безнал..', 'Долг..', 'Комб..'
  `Dat` DATETIME NULL,
  `Isreturn` INT NOT NULL DEFAULT 0,
  `NcReturn` INT NOT NULL DEFAULT 0,  -- returned check number
  `Printed` INT NOT NULL DEFAULT 0,
  `Fil` INT NOT NULL DEFAULT 0,  -- guess type
  `Round` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- guess type
  `Chds` VARCHAR(64) NOT NULL DEFAULT '',  -- guess type
  PRIMARY KEY (`Nc`),
  KEY (`Dat`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Check <-> discount card (DiscountReportQueryHelper.java:68).
CREATE TABLE IF NOT EXISTS `Cheks_cli` (
  `Cnc` INT NOT NULL,  -- check number
  `Card` VARCHAR(32) NOT NULL,  -- Discount_cards.Code
  PRIMARY KEY (`Cnc`, `Card`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Printed check texts (CardGeneralReport.java:1050-1056).
CREATE TABLE IF NOT EXISTS `Cheks_print` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Nc` INT NOT NULL DEFAULT 0,
  `Txt` MEDIUMTEXT NULL,
  `Dt` DATETIME NULL,
  PRIMARY KEY (`Ind`),
  KEY (`Dt`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Print templates (print/PrintHelper.java:172); keys 'template_*'.
CREATE TABLE IF NOT EXISTS `Cheks_templ` (
  `Tc` VARCHAR(64) NOT NULL,
  `Txt` MEDIUMTEXT NULL,
  PRIMARY KEY (`Tc`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Per-line discount usage; Ind = sales line `YYYY`.Ind (DiscountReportQueryHelper.java:26-36).
CREATE TABLE IF NOT EXISTS `Disc_use` (
  `Ind` INT NOT NULL,  -- -> `YYYY`.Ind
  `Tdisc` VARCHAR(64) NOT NULL DEFAULT '',  -- discount type
  `Discount` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- percent
  `Ncard` VARCHAR(32) NOT NULL DEFAULT '',  -- card code
  KEY (`Ind`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Cancelled lines (CardGeneralReport.java:838-905).
CREATE TABLE IF NOT EXISTS `Otmena` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Code` VARCHAR(64) NOT NULL DEFAULT '',
  `Nt` VARCHAR(255) NOT NULL DEFAULT '',
  `Ss` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Nac` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Price` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Sprice` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Quant` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `User` INT NOT NULL DEFAULT 0,
  `Kasm` INT NOT NULL DEFAULT 0,
  `Typeo` INT NOT NULL DEFAULT 0,  -- -> Typeo.Ind
  `Dat` DATETIME NULL,
  PRIMARY KEY (`Ind`),
  KEY (`Dat`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

CREATE TABLE IF NOT EXISTS `Typeo` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Nt` VARCHAR(100) NOT NULL DEFAULT '',  -- cancel type name
  PRIMARY KEY (`Ind`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- First scan time per check (cashier speed report, CardGeneralReport.java:1424-1460).
CREATE TABLE IF NOT EXISTS `Firstscan` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `User` INT NOT NULL DEFAULT 0,
  `Nc` INT NOT NULL DEFAULT 0,
  `Dat` DATETIME NULL,
  PRIMARY KEY (`Ind`),
  KEY (`Nc`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Cash boxes and their balances (MainFragment.java:1608).
CREATE TABLE IF NOT EXISTS `Kas` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Kas` VARCHAR(64) NOT NULL DEFAULT '',  -- 'Кассовое место N1', 'Безналичная касса N1', 'Общая касса', ...
  `Sum` DECIMAL(12,2) NOT NULL DEFAULT 0,
  PRIMARY KEY (`Ind`),
  UNIQUE KEY `uq_kas_kas` (`Kas`)  -- guess (transfers address boxes by name)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Cash operations journal (CardGeneralReport.java:761-777).
CREATE TABLE IF NOT EXISTS `Kas_report` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Kas` VARCHAR(64) NOT NULL DEFAULT '',
  `Kasm` INT NOT NULL DEFAULT 0,
  `Sum` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Old` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- balance before
  `Dat` DATETIME NULL,
  `User` INT NOT NULL DEFAULT 0,
  `Com1` VARCHAR(255) NOT NULL DEFAULT '',
  `Com2` VARCHAR(255) NOT NULL DEFAULT '',
  `Tdoc` VARCHAR(64) NOT NULL DEFAULT '',  -- guess type
  `Ndoc` VARCHAR(64) NOT NULL DEFAULT '',  -- guess type
  PRIMARY KEY (`Ind`),
  KEY (`Dat`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Combined payments (CardGeneralReport.java:1315-1332).
CREATE TABLE IF NOT EXISTS `Kas_soplata` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Ndoc` VARCHAR(64) NOT NULL DEFAULT '',  -- guess type
  `Nal` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Bn` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Debt` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Bonus` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Card` VARCHAR(32) NOT NULL DEFAULT '',
  `Cert` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Ncert` VARCHAR(64) NOT NULL DEFAULT '',
  `Com1` VARCHAR(255) NOT NULL DEFAULT '',
  `User` VARCHAR(100) NOT NULL DEFAULT '',  -- guess type (shown raw as "Пользователь")
  `Dat` DATETIME NULL,
  PRIMARY KEY (`Ind`),
  KEY (`Dat`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- LiqPay payment history (CardGeneralReport.java:1335-1350).  lower-case column names as in the code.
CREATE TABLE IF NOT EXISTS `Liqpay_hist` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `payment_id` VARCHAR(64) NOT NULL DEFAULT '',
  `status` VARCHAR(32) NOT NULL DEFAULT '',
  `order_id` VARCHAR(64) NOT NULL DEFAULT '',
  `liqpay_order_id` VARCHAR(64) NOT NULL DEFAULT '',
  `description` VARCHAR(255) NOT NULL DEFAULT '',
  `amount` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `receiver_commission` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `qr_code` TEXT NULL,
  `transaction_id` VARCHAR(64) NOT NULL DEFAULT '',
  `Dat` DATETIME NULL,
  PRIMARY KEY (`Ind`),
  KEY (`Dat`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Seller bonus journal (CardGeneralReport.java:1276-1286).
CREATE TABLE IF NOT EXISTS `Bonus_report` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Old` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Sum` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Dat` DATETIME NULL,
  PRIMARY KEY (`Ind`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Consultant bonus journal.  NOTE: the 6th character is CYRILLIC 'с' (U+0441), exactly as in
-- CardGeneralReport.java:1295 ("Bonus\u0441_report"); it is NOT the Latin 'Bonusc_report'.
CREATE TABLE IF NOT EXISTS `Bonusс_report` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `User` INT NOT NULL DEFAULT 0,  -- -> Users.Ind
  `Old` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Sum` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Dat` DATETIME NULL,
  PRIMARY KEY (`Ind`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Client (discount-card) bonus journal (CardGeneralReport.java:1302-1313).
CREATE TABLE IF NOT EXISTS `Discount_breport` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Card` VARCHAR(32) NOT NULL DEFAULT '',
  `Sum` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Ndoc` VARCHAR(64) NOT NULL DEFAULT '',  -- guess type
  `Com1` VARCHAR(255) NOT NULL DEFAULT '',
  `Com2` VARCHAR(255) NOT NULL DEFAULT '',
  `Dat` DATETIME NULL,
  PRIMARY KEY (`Ind`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- User action log (CardGeneralReport.java:779-792; written by LOG_ENTER / *_SAVE actions).
CREATE TABLE IF NOT EXISTS `User_log` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Dat` DATETIME NULL,
  `Com1` VARCHAR(255) NOT NULL DEFAULT '',
  `Com2` VARCHAR(255) NOT NULL DEFAULT '',
  `Ndoc` VARCHAR(64) NOT NULL DEFAULT '',  -- guess type
  `User` INT NOT NULL DEFAULT 0,
  `Ip` VARCHAR(64) NOT NULL DEFAULT '',
  `Ver` VARCHAR(32) NOT NULL DEFAULT '',
  PRIMARY KEY (`Ind`),
  KEY (`Dat`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- -------------------------------------------------------------------------------------
-- Fiscal (PRRO) data
-- -------------------------------------------------------------------------------------

-- Fiscalised sale lines (FiscalReportQueryHelper.java:62, GoodsReport.java:214-218).
CREATE TABLE IF NOT EXISTS `Fiscal` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Cat` INT NOT NULL DEFAULT 0,
  `Code` VARCHAR(64) NOT NULL,
  `Nt` VARCHAR(255) NOT NULL DEFAULT '',
  `Ei` INT NOT NULL DEFAULT 0,
  `Ss` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Nac` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Price` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Quant` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `Nn` VARCHAR(32) NOT NULL DEFAULT '',
  `Oldq` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `Newq` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `Dat` DATETIME NULL,
  `Nc` INT NOT NULL DEFAULT 0,  -- check number
  `SumA` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- tax group A sum
  `SumB` DECIMAL(12,2) NOT NULL DEFAULT 0,  -- tax group B sum
  `OrderTaxNum` VARCHAR(64) NULL,  -- fiscal number; NULL/''/'0' = not fiscalised
  `Nprro` INT NOT NULL DEFAULT 1,  -- PRRO 1 (<2) or 2
  `Printer` INT NOT NULL DEFAULT 0,  -- guess type
  `Nstav` VARCHAR(16) NOT NULL DEFAULT '',  -- guess type (tax rate code)
  `CashRegNum` VARCHAR(64) NOT NULL DEFAULT '',
  PRIMARY KEY (`Ind`),
  KEY (`Dat`), KEY (`Nc`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Lines that failed fiscalisation; same shape as Fiscal (GoodsReport.java:225-231).
CREATE TABLE IF NOT EXISTS `Fiscal_err` LIKE `Fiscal`;

-- PRRO Z-reports (FiscalReportQueryHelper.java:131-139).
CREATE TABLE IF NOT EXISTS `Fiscal_zrep` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Nfdoc` VARCHAR(64) NOT NULL DEFAULT '',
  `Dat` DATETIME NULL,
  `Cashier` VARCHAR(100) NOT NULL DEFAULT '',
  `Xml` MEDIUMTEXT NULL,
  `Module` VARCHAR(64) NOT NULL DEFAULT '',
  `Rsum` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Tax1` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Tax2` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `Nprro` INT NOT NULL DEFAULT 1,
  `Rtns` DECIMAL(12,2) NOT NULL DEFAULT 0,
  PRIMARY KEY (`Ind`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- PRRO shift documents (FiscalReportQueryHelper.java:141-148, CardAttentionControlActivity.java:375).
CREATE TABLE IF NOT EXISTS `Fiscal_prro_sm` (
  `Ind` INT NOT NULL AUTO_INCREMENT,  -- ORDER BY `Dat` DESC, `Ind` DESC
  `Nfdoc` VARCHAR(64) NOT NULL DEFAULT '',
  `Dat` DATETIME NULL,
  `Xml` MEDIUMTEXT NULL,  -- searched with LIKE '%<DOCTYPE>100</DOCTYPE>%'
  `Module` VARCHAR(64) NOT NULL DEFAULT '',
  `Nprro` INT NULL DEFAULT 1,  -- IFNULL(NULLIF(`Nprro`,0),1)
  PRIMARY KEY (`Ind`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- -------------------------------------------------------------------------------------
-- Configuration and UI translation
-- -------------------------------------------------------------------------------------

-- Global settings: Magname, Address, currency_short, Rest_bookingTableHourPeriod (PrintHelper.java:339).
CREATE TABLE IF NOT EXISTS `Conf` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Nt` VARCHAR(64) NOT NULL,
  `Val` TEXT NULL,
  PRIMARY KEY (`Ind`),
  UNIQUE KEY `uq_conf_nt` (`Nt`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Per-cash-place key/value settings (Repo.java:244; keys in CashPlaceSettingsCatalog*, ScalesConf.java:30).
CREATE TABLE IF NOT EXISTS `Conf_kas` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Nt` VARCHAR(64) NOT NULL,
  `Val` TEXT NULL,
  `Lastmod` DATETIME NULL,  -- guess type (selected, never read)
  `Kasm` INT NOT NULL DEFAULT 1,  -- cash place 1..64
  PRIMARY KEY (`Ind`),
  UNIQUE KEY `uq_conf_kas` (`Kasm`, `Nt`)  -- guess: SAVE_CONF writes one row per key
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Per-user key/value settings, e.g. printer_<0-9>_<field>, is_print1_quest (Repo.java:251, PrintHelper.java:198).
CREATE TABLE IF NOT EXISTS `Conf_user` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Nt` VARCHAR(64) NOT NULL,
  `Val` TEXT NULL,
  `Lastmod` DATETIME NULL,  -- guess type
  `User` INT NOT NULL DEFAULT 0,  -- -> Users.Ind
  PRIMARY KEY (`Ind`),
  UNIQUE KEY `uq_conf_user` (`User`, `Nt`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

-- Column-header translation (Repo.java:47-50).  Both tables are read with UNION, so they must have the
-- same 7 columns in this order.  Fld = native column label (case-insensitive match).
CREATE TABLE IF NOT EXISTS `Translate_kupm` (
  `Ind` INT NOT NULL AUTO_INCREMENT,
  `Fld` VARCHAR(128) NOT NULL,  -- may be 'Nt', 'Users.Nt', 'CAST(SUM(Quant*Ss) as DECIMAL(10, 2)) AS SM1', ...
  `Rus` VARCHAR(128) NOT NULL DEFAULT '',
  `Ukr` VARCHAR(128) NOT NULL DEFAULT '',
  `Width` INT NOT NULL DEFAULT 1000,  -- px = Width/7
  `Align` INT NOT NULL DEFAULT 0,  -- selected, unused
  `Issum` INT NOT NULL DEFAULT 0,  -- stored in TransItem.issum, unused (fallbacks put 0/2/3 here)
  PRIMARY KEY (`Ind`)
) ENGINE=InnoDB DEFAULT CHARSET=cp1251;

CREATE TABLE IF NOT EXISTS `Translate_zap` LIKE `Translate_kupm`;
