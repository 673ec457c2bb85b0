-- Schema of the database stand-in (H2 in MODE=MSSQLServer, IGNORECASE=TRUE), run on an empty database.
-- One table per table the code reads or writes; Y/N flags are CHAR(1).

CREATE TABLE CHSC_SOFTWARE (
	DBID VARCHAR(32) NOT NULL PRIMARY KEY,
	LIC_TO VARCHAR(128),
	Version VARCHAR(32),
	Release VARCHAR(32)
);

CREATE TABLE CHSC_PREFERENCES (
	VarName VARCHAR(128) NOT NULL PRIMARY KEY,
	VarValue VARCHAR(8000)
);

CREATE TABLE CHSC_USERPREFERENCES (
	UserID VARCHAR(32) NOT NULL,
	VarName VARCHAR(128) NOT NULL,
	VarValue VARCHAR(1000000),
	PRIMARY KEY (UserID, VarName)
);

CREATE TABLE CHSC_TERRITORY (
	TerritoryID VARCHAR(32) NOT NULL PRIMARY KEY,
	Description VARCHAR(128),
	DefaultBSID VARCHAR(32),
	QuoteTerms VARCHAR(8000),
	OutputHeader VARCHAR(8000),
	OutputFooter VARCHAR(8000)
);

CREATE TABLE CHSC_USERS (
	UserID VARCHAR(32) NOT NULL PRIMARY KEY,
	DisplayID VARCHAR(32),
	FirstName VARCHAR(64),
	MiddleName VARCHAR(64),
	LastName VARCHAR(64),
	FullName VARCHAR(128),
	Initials VARCHAR(8),
	EMail VARCHAR(128),
	PhoneNumber VARCHAR(32),
	AccountID VARCHAR(32),
	TerritoryID VARCHAR(32),
	UserType CHAR(1) DEFAULT 'A',
	DistributorID VARCHAR(32),
	ManufacturerID VARCHAR(32),
	OutsideSales CHAR(1) DEFAULT 'N',
	Quoter CHAR(1) DEFAULT 'N',
	CSR CHAR(1) DEFAULT 'N',
	QuoterPercentOfCommission DECIMAL(19,4),
	Active CHAR(1) DEFAULT 'Y',
	O4 CHAR(1) DEFAULT 'Y',
	SubmittalTag VARCHAR(8000)
);

-- Rights bits per area (1 create, 2 read, 4 update, 8 delete, 16 view all, 32 admin, 64 report ...); AreaID -1: every area.
CREATE TABLE CHSC_USERRIGHTS (
	UserID VARCHAR(32) NOT NULL,
	AreaID INT NOT NULL,
	Rights INT NOT NULL,
	PRIMARY KEY (UserID, AreaID)
);

CREATE TABLE CHSC_USERTERRITORYACCESS (
	UserID VARCHAR(32) NOT NULL,
	TerritoryID VARCHAR(32) NOT NULL,
	PRIMARY KEY (UserID, TerritoryID)
);

CREATE TABLE CHSC_SQL_SEQUENCE (
	SequenceName VARCHAR(64) NOT NULL PRIMARY KEY,
	LastValue INT NOT NULL
);

CREATE TABLE CHSC_DELETE_LOG (
	TableName VARCHAR(64) NOT NULL,
	DBID VARCHAR(32),
	RecordKey VARCHAR(256) NOT NULL,
	DeletedBy VARCHAR(32),
	DeletedOn TIMESTAMP NOT NULL,
	PRIMARY KEY (TableName, RecordKey, DeletedOn)
);

-- Customers: distributors, contractors, specifiers ... (Role); ParentCompany is the parent customer's DistributorID.
CREATE TABLE CHSC_DISTRIBUTORS (
	DistributorID VARCHAR(32) NOT NULL PRIMARY KEY,
	DisplayID VARCHAR(32),
	DistributorName VARCHAR(128),
	Role VARCHAR(32),
	SalesUserID VARCHAR(32),
	RepresentativeID VARCHAR(32),
	ParentCompany VARCHAR(32),
	TerritoryID VARCHAR(32),
	PhoneNumber VARCHAR(32),
	EMail VARCHAR(128),
	SoldName VARCHAR(128),
	SoldLine1 VARCHAR(128),
	SoldLine2 VARCHAR(128),
	SoldCity VARCHAR(64),
	SoldState VARCHAR(32),
	SoldZip VARCHAR(16),
	SoldCountry VARCHAR(64),
	ShipName VARCHAR(128),
	ShipLine1 VARCHAR(128),
	ShipLine2 VARCHAR(128),
	ShipCity VARCHAR(64),
	ShipState VARCHAR(32),
	ShipZip VARCHAR(16),
	ShipCountry VARCHAR(64),
	ShipCounty VARCHAR(64),
	BillLine1 VARCHAR(128),
	BillLine2 VARCHAR(128),
	BillCity VARCHAR(64),
	BillState VARCHAR(32),
	BillZip VARCHAR(16),
	OrderEntryNotes VARCHAR(8000),
	CreditHoldMessage CHAR(1) DEFAULT 'N',
	CreditHoldStop CHAR(1) DEFAULT 'N',
	ResellOk CHAR(1) DEFAULT 'Y',
	SendExcel CHAR(1) DEFAULT 'N',
	SendExcel2 CHAR(1) DEFAULT 'N',
	SendNOF CHAR(1) DEFAULT 'N',
	Active CHAR(1) DEFAULT 'Y'
);

-- Further sales users of a customer in another role.
CREATE TABLE CHSC_DISTRIBUTORS_ALTERNATEROLE (
	DistributorID VARCHAR(32) NOT NULL,
	Role VARCHAR(32) NOT NULL,
	SalesUserID VARCHAR(32),
	PRIMARY KEY (DistributorID, Role)
);

CREATE TABLE CHSC_CONTACTS (
	DBID VARCHAR(32) NOT NULL,
	ContactID INT NOT NULL,
	DistributorID VARCHAR(32),
	ManufacturerID VARCHAR(32),
	RepresentativeID VARCHAR(32),
	SalesUserID VARCHAR(32),
	Title VARCHAR(64),
	FirstName VARCHAR(64),
	MiddleName VARCHAR(64),
	LastName VARCHAR(64),
	CompanyName VARCHAR(128),
	EMail VARCHAR(128),
	PhoneNumber VARCHAR(32),
	WorkLine1 VARCHAR(128),
	WorkLine2 VARCHAR(128),
	WorkCity VARCHAR(64),
	WorkState VARCHAR(32),
	WorkZip VARCHAR(16),
	WorkCounty VARCHAR(64),
	WorkCountry VARCHAR(64),
	Active CHAR(1) DEFAULT 'Y',
	PRIMARY KEY (DBID, ContactID)
);

-- Manufacturers (lines); a brand's ParentCompany is its parent line's ManufacturerID. ProductType is its specialization.
CREATE TABLE CHSC_MANUFACTURERS (
	ManufacturerID VARCHAR(32) NOT NULL PRIMARY KEY,
	DisplayID VARCHAR(32),
	ManufacturerName VARCHAR(128),
	ParentCompany VARCHAR(32),
	ProductType VARCHAR(32),
	Active CHAR(1) DEFAULT 'Y',
	AgentNumber VARCHAR(32),
	AllowanceAmount DECIMAL(19,4),
	AllowanceType VARCHAR(8) DEFAULT 'N',
	AllowanceWeight DECIMAL(19,4),
	BuySellOk CHAR(1) DEFAULT 'N',
	ResaleOk CHAR(1) DEFAULT 'N',
	ResaleOnly CHAR(1) DEFAULT 'N',
	CSRContactDBID VARCHAR(32),
	CSRContactID INT,
	QuoterContactDBID VARCHAR(32),
	QuoterContactID INT,
	CombineBrands CHAR(1) DEFAULT 'N',
	Currency VARCHAR(8),
	CustomerCopyTerms VARCHAR(8000),
	PriceSheetTerms VARCHAR(8000),
	QuotedTerms VARCHAR(8000),
	IngenID VARCHAR(32),
	MFGInstructions VARCHAR(8000),
	OrderEntryNotes VARCHAR(8000),
	InternalNotes VARCHAR(8000),
	MinAmount DECIMAL(19,4),
	MinPartsAmount DECIMAL(19,4),
	MinWeight DECIMAL(19,4),
	StdCommission DECIMAL(19,4),
	StdLanding DECIMAL(19,4),
	OverageCap DECIMAL(19,4),
	OverageSplit DECIMAL(19,4),
	MailCity VARCHAR(64),
	MailState VARCHAR(32),
	QuoteLevel1Formula VARCHAR(32),
	QuoteLevel2Formula VARCHAR(32),
	QuoteLevel3Formula VARCHAR(32),
	QuoteSellFormula VARCHAR(32),
	WWW VARCHAR(256),
	GiveBackCommission CHAR(1) DEFAULT 'N',
	Imported CHAR(1) DEFAULT 'N',
	SendRaw CHAR(1) DEFAULT 'N',
	StockedLocally CHAR(1) DEFAULT 'N',
	FixtureTypeLength INT DEFAULT 0
);

-- Territories in which the agency represents a manufacturer.
CREATE TABLE CHSC_MANUFACTURER_REPED_AT (
	ManufacturerID VARCHAR(32) NOT NULL,
	TerritoryID VARCHAR(32) NOT NULL,
	RepresentativeID VARCHAR(32),
	PRIMARY KEY (ManufacturerID, TerritoryID)
);

-- Price lists; LevelNames: names of price levels 1, 2 ... separated by '|'.
CREATE TABLE CHSC_MANUFACTURER_PARTS_LIST (
	DBID VARCHAR(32) NOT NULL,
	PartsListIDN INT NOT NULL,
	ManufacturerID VARCHAR(32) NOT NULL,
	Description VARCHAR(128),
	TerritoryID VARCHAR(32),
	ForOrders CHAR(1) DEFAULT 'Y',
	Active CHAR(1) DEFAULT 'Y',
	LevelNames VARCHAR(1000),
	PRIMARY KEY (DBID, PartsListIDN)
);

CREATE TABLE CHSC_MANUFACTURERPARTSLISTDATA (
	DBID VARCHAR(32) NOT NULL,
	PartsListIDN INT NOT NULL,
	PartNumber VARCHAR(256) NOT NULL,
	SKU VARCHAR(64),
	Description VARCHAR(1000),
	AdderCodes VARCHAR(8000),
	UnitQuantity VARCHAR(3),
	Cost DECIMAL(19,4),
	Price1 DECIMAL(19,4),
	Price2 DECIMAL(19,4),
	Price3 DECIMAL(19,4),
	Price4 DECIMAL(19,4),
	Price5 DECIMAL(19,4),
	Price6 DECIMAL(19,4),
	Stock VARCHAR(64),
	LeadTime VARCHAR(64),
	StandardCarton DECIMAL(19,4),
	UnitWeight DECIMAL(19,4),
	PRIMARY KEY (DBID, PartsListIDN, PartNumber)
);

CREATE TABLE CHSC_MANUFACTURER_PHONE (
	ManufacturerID VARCHAR(32) NOT NULL,
	Kind VARCHAR(32) NOT NULL,
	PhoneNumber VARCHAR(256),
	PRIMARY KEY (ManufacturerID, Kind)
);

CREATE TABLE CHSC_MANUFACTURER_WAREHOUSE (
	ManufacturerID VARCHAR(32) NOT NULL,
	WarehouseCode VARCHAR(32) NOT NULL,
	Description VARCHAR(128),
	ShipCity VARCHAR(64),
	ShipState VARCHAR(32),
	PRIMARY KEY (ManufacturerID, WarehouseCode)
);

CREATE TABLE CHSC_COMMISSION_OPPORTUNITY (
	OpportunityID VARCHAR(32) NOT NULL PRIMARY KEY,
	Description VARCHAR(128),
	CommissionPercent DECIMAL(19,4),
	OveragePercent DECIMAL(19,4),
	SalesPercent DECIMAL(19,4)
);

CREATE TABLE CHSC_MANUFACTURER_OPPORTUNITY (
	ManufacturerID VARCHAR(32) NOT NULL,
	OpportunityID VARCHAR(32) NOT NULL,
	CommissionPercent DECIMAL(19,4),
	OveragePercent DECIMAL(19,4),
	SalesPercent DECIMAL(19,4),
	PRIMARY KEY (ManufacturerID, OpportunityID)
);

CREATE TABLE CHSC_CURRENCY (
	Code VARCHAR(8) NOT NULL PRIMARY KEY,
	Description VARCHAR(64),
	Conversion DECIMAL(19,6)
);

CREATE TABLE CHSC_REPRESENTATIVES (
	RepresentativeID VARCHAR(32) NOT NULL PRIMARY KEY,
	DisplayID VARCHAR(32),
	CompanyName VARCHAR(128),
	MailName VARCHAR(128),
	MailLine1 VARCHAR(128),
	MailLine2 VARCHAR(128),
	MailCity VARCHAR(64),
	MailState VARCHAR(32),
	MailZip VARCHAR(16),
	MailCountry VARCHAR(64),
	PhoneNumber VARCHAR(32),
	EMail VARCHAR(128),
	SendRaw CHAR(1) DEFAULT 'N',
	Active CHAR(1) DEFAULT 'Y'
);

CREATE TABLE CHSC_REPRESENTATIVEACCOUNTS (
	ManufacturerID VARCHAR(32) NOT NULL,
	RepresentativeID VARCHAR(32) NOT NULL,
	AccountNumber VARCHAR(32),
	SalesUserID VARCHAR(32),
	DiscountLevel INT DEFAULT 0,
	PRIMARY KEY (ManufacturerID, RepresentativeID)
);

CREATE TABLE CHSC_REPRESENTATIVEWORKGROUP (
	ManufacturerID VARCHAR(32) NOT NULL,
	TerritoryID VARCHAR(32) NOT NULL,
	RepresentativeID VARCHAR(32) NOT NULL,
	PRIMARY KEY (ManufacturerID, TerritoryID, RepresentativeID)
);

-- Commission (sales) accounts that quote splits credit.
CREATE TABLE CHSC_ACCOUNT (
	AccountID VARCHAR(32) NOT NULL PRIMARY KEY,
	Description VARCHAR(128),
	SalesAccount CHAR(1) DEFAULT 'Y',
	Active CHAR(1) DEFAULT 'Y'
);

-- User tags; KeyType T text, L large text, D date, Y yes/no, C combo; Scope Q quotes.
CREATE TABLE CHSC_ATTACHMENT_KEYS (
	KeyName VARCHAR(64) NOT NULL PRIMARY KEY,
	KeyType CHAR(1) DEFAULT 'T',
	Scope CHAR(1) DEFAULT 'Q'
);

CREATE TABLE CHSC_BUYSELL_COMPANY (
	BSID VARCHAR(32) NOT NULL PRIMARY KEY,
	CompanyName VARCHAR(128),
	OverheadPercent DECIMAL(19,4),
	Active CHAR(1) DEFAULT 'Y'
);

CREATE TABLE CHSC_SPLIT_AGENCIES (
	AgencyName VARCHAR(128) NOT NULL PRIMARY KEY,
	Notes VARCHAR(8000)
);






-- Quote records
-- Tables of the quote records (istad.chs.quotes, istad.chs.data): CHSC_QUOTE* and CHSC_QUOTE_SNAPSHOT.
-- Y/N flags are VARCHAR(1); CHSC_QUOTE.Status holds a CHSC_QUOTE_STATUS.QuoteStatusID, CHSC_QUOTELINE.SpecifierStatus
-- a CHSC_QUOTE_SPECIFIER_STATUS.SStatusID. New quote numbers come from CHSC_SQL_SEQUENCE row CHSC_QUOTE.

CREATE TABLE CHSC_QUOTE (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INT NOT NULL,
	QuoteNumber VARCHAR(30),
	QuoteYear VARCHAR(4),
	QuoteType VARCHAR(1),
	Project VARCHAR(255),
	BidName VARCHAR(255),
	BidDate TIMESTAMP,
	Status INT,
	ParentType INT,
	ParentDBID VARCHAR(32),
	ParentID INT,
	ParentSubID INT,
	CreateTerritoryID VARCHAR(32),
	CreateUser VARCHAR(50),
	CreateDate TIMESTAMP,
	UpdateUser VARCHAR(50),
	UpdateDate TIMESTAMP,
	QuoterUserID VARCHAR(50),
	CSRUserID VARCHAR(50),
	DistributorID VARCHAR(50),
	BSID VARCHAR(32),
	ExpirationDate TIMESTAMP,
	RADate TIMESTAMP,
	DoNotShipBefore TIMESTAMP,
	RequiredOnSite TIMESTAMP,
	FiledAt VARCHAR(255),
	FiledOn TIMESTAMP,
	Location VARCHAR(255),
	LocationState VARCHAR(30),
	LockedBy VARCHAR(50),
	QuoteLocked VARCHAR(1),
	LostTo VARCHAR(50),
	NationalAccount VARCHAR(1),
	SpecRegistration VARCHAR(1),
	Specialization VARCHAR(50),
	VerticalMarket VARCHAR(50),
	BidBoard VARCHAR(1),
	BillingClosed VARCHAR(1),
	AutoSplitCalc VARCHAR(1),
	LotPriceOrder VARCHAR(1),
	Likelihood INT,
	DataVersion INT,
	NextLineUID INT,
	SellName VARCHAR(50),
	Level1Name VARCHAR(50),
	Level2Name VARCHAR(50),
	Level3Name VARCHAR(50),
	Rep1 VARCHAR(50),
	Rep2 VARCHAR(50),
	Rep3 VARCHAR(50),
	Rep4 VARCHAR(50),
	Rep5 VARCHAR(50),
	ATTContactDBID VARCHAR(32),
	ATTContactID INT,
	ContractorPO VARCHAR(50),
	FreightAccount VARCHAR(50),
	FreightType VARCHAR(50),
	TaxExemptionNumber VARCHAR(50),
	ShippingInstructions VARCHAR,
	Stamp VARCHAR(255),
	Layout VARCHAR,
	InternalNotes VARCHAR,
	Remarks VARCHAR,
	QuoteNotes VARCHAR,
	PONotes VARCHAR,
	PORemarks VARCHAR,
	BillName VARCHAR(255),
	BillLine1 VARCHAR(255),
	BillLine2 VARCHAR(255),
	BillCity VARCHAR(100),
	BillState VARCHAR(30),
	BillZip VARCHAR(20),
	BillCounty VARCHAR(100),
	BillCountry VARCHAR(100),
	ShipName VARCHAR(255),
	ShipLine1 VARCHAR(255),
	ShipLine2 VARCHAR(255),
	ShipCity VARCHAR(100),
	ShipState VARCHAR(30),
	ShipZip VARCHAR(20),
	ShipCounty VARCHAR(100),
	ShipCountry VARCHAR(100),
	ShipCO VARCHAR(255),
	ShipCallAhead VARCHAR(255),
	ShipMark VARCHAR(255),
	AltWhenToUse VARCHAR(255),
	AltName VARCHAR(255),
	AltLine1 VARCHAR(255),
	AltLine2 VARCHAR(255),
	AltCity VARCHAR(100),
	AltState VARCHAR(30),
	AltZip VARCHAR(20),
	AltCounty VARCHAR(100),
	AltCountry VARCHAR(100),
	AltCO VARCHAR(255),
	PRIMARY KEY (DBID, QuoteID)
);

CREATE TABLE CHSC_QUOTELINE (
	DBID VARCHAR(32) NOT NULL,
	QUOTEID INT NOT NULL,
	LINENUMBER INT NOT NULL,
	LINEUID INT,
	PARENTLINEUID INT,
	PARTSLISTDBID VARCHAR(32),
	PARTSLISTID VARCHAR(32),
	PRICELEVEL INT,
	TYPE VARCHAR(32),
	QUANTITYCODE VARCHAR(1),
	BASEQUANTITY DECIMAL(19,6),
	PARTNUMBER VARCHAR(256),
	DESCRIPTION VARCHAR,
	MANUFACTURERID VARCHAR(32),
	BUYSELL VARCHAR(1),
	COST DECIMAL(19,6),
	LANDEDCOST DECIMAL(19,6),
	BOOKPRICE DECIMAL(19,6),
	MFGPRICE DECIMAL(19,6),
	MFGCOMMISSION DECIMAL(19,6),
	MFGCOMMISSIONPD VARCHAR(1),
	MFGOPRICE DECIMAL(19,6),
	MFGOCOMMISSION DECIMAL(19,6),
	MFGOCOMMISSIONPD VARCHAR(1),
	MFGTARGETPRICE DECIMAL(19,6),
	MFGQUOTE VARCHAR(32),
	MFGQUOTEEXPIRATIONDATE TIMESTAMP,
	DISTRIBUTORPRICE DECIMAL(19,6),
	DISTRIBUTORCOMMISSION DECIMAL(19,6),
	DISTRIBUTORCOMMISSIONPD VARCHAR(1),
	DISTRIBUTORFORMULA VARCHAR(32),
	LEVEL1 DECIMAL(19,6),
	LEVEL1COMMISSION DECIMAL(19,6),
	LEVEL1COMMISSIONPD VARCHAR(1),
	LEVEL1FORMULA VARCHAR(32),
	LEVEL2 DECIMAL(19,6),
	LEVEL2COMMISSION DECIMAL(19,6),
	LEVEL2COMMISSIONPD VARCHAR(1),
	LEVEL2FORMULA VARCHAR(32),
	LEVEL3 DECIMAL(19,6),
	LEVEL3COMMISSION DECIMAL(19,6),
	LEVEL3COMMISSIONPD VARCHAR(1),
	LEVEL3FORMULA VARCHAR(32),
	OVERAGEPERCENT DECIMAL(19,6),
	LOTLINK VARCHAR(32),
	LINENOTE VARCHAR,
	LINEINOTE VARCHAR,
	FINISH VARCHAR(32),
	VOLTAGE VARCHAR(32),
	WLAMP VARCHAR(32),
	LEADTIME VARCHAR(32),
	PARTQUANTITY VARCHAR(3),
	UNITQUANTITY VARCHAR(1),
	PARTTYPE VARCHAR(1),
	STANDARDCARTON DECIMAL(19,6),
	UNITWEIGHT DECIMAL(19,6),
	WORKHOURESTIMATE DECIMAL(19,6),
	BUILDATTRIBUTES VARCHAR,
	SPECDMANUFACTURERID VARCHAR(32),
	SPECDPARTNUMBER VARCHAR(256),
	SPECDNOTES VARCHAR,
	SPECIFIERSTATUS INT,
	ACCOUNTID VARCHAR(32),
	FONTSTYLE INT,
	REP1ESTIMATE VARCHAR(8),
	REP2ESTIMATE VARCHAR(8),
	REP3ESTIMATE VARCHAR(8),
	REP4ESTIMATE VARCHAR(8),
	REP5ESTIMATE VARCHAR(8),
	PRIMARY KEY (DBID, QUOTEID, LINENUMBER)
);

CREATE TABLE CHSC_QUOTE_SNAPSHOT (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INT NOT NULL,
	SnapshotID INT NOT NULL,
	SnapshotDate TIMESTAMP,
	PrintAction VARCHAR(50),
	PrintingUserID VARCHAR(50),
	Snapshot VARBINARY,
	PRIMARY KEY (DBID, QuoteID, SnapshotID)
);

CREATE TABLE CHSC_QUOTE_STATUS (
	QuoteStatusID INT NOT NULL,
	Name VARCHAR(50),
	DisplaySequence INT,
	SalesStage INT,
	TriggerOnQuote VARCHAR(1),
	TriggerOnSubmittal VARCHAR(1),
	TriggerOnWin VARCHAR(1),
	TriggerOnOrder VARCHAR(1),
	Lost VARCHAR(1),
	InactiveState VARCHAR(1),
	CalculateAsOrdered VARCHAR(1),
	PRIMARY KEY (QuoteStatusID)
);

CREATE TABLE CHSC_QUOTE_SPECIFIER_STATUS (
	SStatusID INT NOT NULL,
	Description VARCHAR(50),
	PriorApproval VARCHAR(1),
	FontColorR INT,
	FontColorG INT,
	FontColorB INT,
	PRIMARY KEY (SStatusID)
);

CREATE TABLE CHSC_QUOTE_LIKELIHOOD (
	LikelihoodID INT NOT NULL,
	Description VARCHAR(50),
	PRIMARY KEY (LikelihoodID)
);

CREATE TABLE CHSC_QUOTEDISTRIBUTOR (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INT NOT NULL,
	DRCode VARCHAR(50) NOT NULL,
	DistributorID VARCHAR(50),
	RepresentativeID VARCHAR(50),
	SalesUserID VARCHAR(50),
	Status VARCHAR(1),
	Committed VARCHAR(1),
	PriceLevel INT,
	Markup DECIMAL(19,6),
	LotPrice DECIMAL(19,6),
	IncludeLamps VARCHAR(1),
	FreeFormATT VARCHAR(255),
	QuoteNotes VARCHAR,
	QuoteINotes VARCHAR,
	Revision INT,
	RevisionDate TIMESTAMP,
	PRIMARY KEY (DBID, QuoteID, DRCode)
);

CREATE TABLE CHSC_QUOTEDISTRIBUTORCONTACT (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INT NOT NULL,
	DistributorID VARCHAR(50) NOT NULL,
	ContactDBID VARCHAR(32) NOT NULL,
	ContactID INT NOT NULL,
	PRIMARY KEY (DBID, QuoteID, DistributorID, ContactDBID, ContactID)
);

CREATE TABLE CHSC_QUOTEDISTRIBUTORSUPPLYER (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INT NOT NULL,
	DistributorID1 VARCHAR(50) NOT NULL,
	DistributorID2 VARCHAR(50) NOT NULL,
	Status VARCHAR(1),
	ContactDBID VARCHAR(32),
	ContactID INT,
	PRIMARY KEY (DBID, QuoteID, DistributorID1, DistributorID2)
);

CREATE TABLE CHSC_QUOTEMANUFACTURER (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INT NOT NULL,
	ManufacturerID VARCHAR(50) NOT NULL,
	ContactDBID VARCHAR(32),
	ContactID INT,
	FreeFormATT VARCHAR(255),
	MFGQuote VARCHAR(50),
	PONumber VARCHAR(50),
	PONotes VARCHAR,
	Remarks VARCHAR,
	FreightAllowed VARCHAR(50),
	PRIMARY KEY (DBID, QuoteID, ManufacturerID)
);

CREATE TABLE CHSC_QUOTECONTACT (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INT NOT NULL,
	Sequence INT NOT NULL,
	Role VARCHAR(50),
	DistributorID VARCHAR(50),
	ContactDBID VARCHAR(32),
	ContactID INT,
	FreeFormDescription VARCHAR(255),
	Influence INT,
	ResposibleUserID VARCHAR(50),
	PRIMARY KEY (DBID, QuoteID, Sequence)
);

CREATE TABLE CHSC_QUOTESPLIT (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INT NOT NULL,
	AccountID VARCHAR(50) NOT NULL,
	PercentOfCommission DECIMAL(19,6),
	PRIMARY KEY (DBID, QuoteID, AccountID)
);

-- The follow-up listing's SQL names the splits and customers by these names.
CREATE VIEW CHSC_QUOTE_SPLIT AS SELECT * FROM CHSC_QUOTESPLIT;
CREATE VIEW CHSC_DISTRIBUTOR AS SELECT * FROM CHSC_DISTRIBUTORS;

CREATE TABLE CHSC_QUOTE_COMMISSIONOPPORTUNITY (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INT NOT NULL,
	ManufacturerID VARCHAR(50) NOT NULL,
	OpportunityID VARCHAR(50) NOT NULL,
	ThisAgency VARCHAR(1),
	OtherAgency VARCHAR(50),
	SalesPercent DECIMAL(19,6),
	OveragePercent DECIMAL(19,6),
	CommissionPercent DECIMAL(19,6),
	PRIMARY KEY (DBID, QuoteID, ManufacturerID, OpportunityID)
);

CREATE TABLE CHSC_QUOTELINEQUANTITY (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INT NOT NULL,
	LineNumber INT NOT NULL,
	DistributorID1 VARCHAR(50) NOT NULL,
	DistributorID2 VARCHAR(50) NOT NULL,
	Quantity DECIMAL(19,6),
	PRIMARY KEY (DBID, QuoteID, LineNumber, DistributorID1, DistributorID2)
);

-- ContactDBID .. UpdateUserID are read by no code: they fill the record's field order, which is
-- read by position (CHSC_QUOTE_ATTACHMENTS).
CREATE TABLE CHSC_QUOTE_ATTACHMENTS (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INT NOT NULL,
	AttachmentID INT NOT NULL,
	FileName VARCHAR(255),
	Description VARCHAR(255),
	Type VARCHAR(50),
	DistributorID VARCHAR(50),
	CreateDate TIMESTAMP,
	CreateUser VARCHAR(50),
	TagKey VARCHAR(100),
	TagValue VARCHAR,
	Note VARCHAR,
	Title VARCHAR(255),
	ContactDBID VARCHAR(32),
	ContactID INT,
	FileDate TIMESTAMP,
	FileSize INT,
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR(50),
	Attachment VARBINARY,
	PRIMARY KEY (DBID, QuoteID, AttachmentID)
);

-- Project, order, submittal, shipment, payment, price-list and inventory records

-- Projects. A phase's quotes are CHSC_QUOTE rows with ParentType 12 and ParentDBID/ParentID/ParentSubID
-- = DBID/ProjectID/PackageID. Flags are Y/N.
CREATE TABLE CHSC_PROJECT (
	DBID VARCHAR(32) NOT NULL,
	ProjectID INT NOT NULL,
	ProjectName VARCHAR(255),
	Notes VARCHAR,
	Active VARCHAR(1),
	Location VARCHAR(255),
	LocationState VARCHAR(30),
	CreateTerritoryID VARCHAR(32),
	CreateUserID VARCHAR(50),
	CreateDate TIMESTAMP,
	UpdateUserID VARCHAR(50),
	UpdateDate TIMESTAMP,
	LockedBy VARCHAR(50),
	PRIMARY KEY (DBID, ProjectID)
);

CREATE TABLE CHSC_PROJECTBIDPACKAGE (
	DBID VARCHAR(32) NOT NULL,
	ProjectID INT NOT NULL,
	Active VARCHAR(1),
	PackageID INT NOT NULL,
	PackageName VARCHAR(255),
	ProjectRank INT,
	StartDate TIMESTAMP,
	CompletionDate TIMESTAMP,
	SquareFootage INT,
	Valuation DECIMAL(19,6),
	ValuationLighting DECIMAL(19,6),
	ValuationControls DECIMAL(19,6),
	Owner VARCHAR(255),
	PApproved DECIMAL(19,6),
	PSpecified DECIMAL(19,6),
	SpecifiedProject VARCHAR(1),
	ImportantProject VARCHAR(1),
	ExternalProjectNubmer VARCHAR(100),
	GCAwarded VARCHAR(1),
	GCDistributorID VARCHAR(50),
	GCContactDBID VARCHAR(32),
	GCContactID INT,
	GCFullText VARCHAR(500),
	ECAwarded VARCHAR(1),
	ECDistributorID VARCHAR(50),
	ECContactDBID VARCHAR(32),
	ECContactID INT,
	ECFullText VARCHAR(500),
	LowDistributorAwarded VARCHAR(1),
	LowDistributorID VARCHAR(50),
	LowDistContactDBID VARCHAR(32),
	LowDistContactID INT,
	Notes VARCHAR,
	CreateDate TIMESTAMP,
	UpdateDate TIMESTAMP,
	PRIMARY KEY (DBID, ProjectID, PackageID)
);

CREATE TABLE CHSC_PROJECTBIDFOLLOWUP (
	DBID VARCHAR(32) NOT NULL,
	ProjectID INT NOT NULL,
	PackageID INT NOT NULL,
	DistributorID VARCHAR(50) NOT NULL,
	ContactDBID VARCHAR(32),
	ContactID INT,
	FreeFormATT VARCHAR(255),
	FollowedUserID VARCHAR(50),
	FollowupNotes VARCHAR,
	Committed VARCHAR(1),
	SubmittedOn TIMESTAMP,
	SubmittalReturnedOn TIMESTAMP,
	SubmittedToContactDBID VARCHAR(32),
	SubmittedToContactID INT,
	PRIMARY KEY (DBID, ProjectID, PackageID, DistributorID)
);

CREATE TABLE CHSC_PROJECT_ALIAS (
	DBID VARCHAR(32) NOT NULL,
	ProjectID INT NOT NULL,
	ProjectName VARCHAR(255) NOT NULL,
	PRIMARY KEY (DBID, ProjectID, ProjectName)
);

-- Files and notes of a phase; a note has no FileName. Files named *.oasis are shortcuts holding a URI.
CREATE TABLE CHSC_PROJECT_ATTACHMENTS (
	DBID VARCHAR(32) NOT NULL,
	ProjectID INT NOT NULL,
	PackageID INT NOT NULL,
	AttachmentID INT NOT NULL,
	FileName VARCHAR(255),
	Description VARCHAR(255),
	Title VARCHAR(255),
	Type VARCHAR(50),
	DistributorID VARCHAR(50),
	ContactDBID VARCHAR(32),
	ContactID INT,
	Note VARCHAR,
	TagKey VARCHAR(100),
	TagValue VARCHAR,
	CreateDate TIMESTAMP,
	CreateUser VARCHAR(50),
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR(50),
	Attachment VARBINARY,
	PRIMARY KEY (DBID, ProjectID, PackageID, AttachmentID)
);

CREATE TABLE CHSC_PROJECTRANK (
	ProjectRankID INT NOT NULL PRIMARY KEY,
	Name VARCHAR(50),
	ColorR INT,
	ColorG INT,
	ColorB INT
);

CREATE TABLE CHSC_PROJECTVERTICAL (
	Vertical VARCHAR(50) NOT NULL PRIMARY KEY,
	PricePerSquareFootLighting DECIMAL(19,6),
	PricePerSquareFootControls DECIMAL(19,6)
);

CREATE TABLE CHSC_PROJECTROLE (
	Role VARCHAR(50) NOT NULL PRIMARY KEY,
	Description VARCHAR(255),
	AlwaysShow VARCHAR(1),
	Required VARCHAR(1)
);

CREATE TABLE CHSC_PROJECTROLERANK (
	Role VARCHAR(50) NOT NULL,
	RankID INT NOT NULL,
	Influence INT,
	PRIMARY KEY (Role, RankID)
);

CREATE TABLE CHSC_FIXTURE_FINISH (
	Code VARCHAR(20) NOT NULL PRIMARY KEY,
	CodeDescription VARCHAR(255)
);

CREATE TABLE CHSC_FIXTURE_VOLTAGE (
	Voltage VARCHAR(20) NOT NULL PRIMARY KEY,
	VoltDescription VARCHAR(255)
);

-- Orders. ParentType 1: made from a quote; 2: a vendor order under a resale order (BuySell Y).
-- Action: 1 hold, 2 release, 3 change order. Status: a CHSC_PO_STATUS code.
CREATE TABLE CHSC_PO (
	DBID VARCHAR(32) NOT NULL,
	POID INT NOT NULL,
	PONumber VARCHAR(50),
	Revision INT DEFAULT 0,
	Status VARCHAR(1),
	Action INT DEFAULT 0,
	Transmitted VARCHAR(1),
	BuySell VARCHAR(1),
	OrderType VARCHAR(20),
	EntryDate TIMESTAMP,
	EntryUserID VARCHAR(50),
	LockedBy VARCHAR(50),
	ParentType INT,
	ParentDBID VARCHAR(32),
	ParentID INT,
	DistributorID VARCHAR(50),
	ManufacturerID VARCHAR(50),
	BSID VARCHAR(32),
	CreateTerritoryID VARCHAR(32),
	Project VARCHAR(255),
	BidName VARCHAR(255),
	AgentQuote VARCHAR(50),
	MFGQuote VARCHAR(100),
	VerticalMarket VARCHAR(50),
	PONotes VARCHAR,
	Remarks VARCHAR,
	ShippingInstructions VARCHAR,
	FreightAllowed VARCHAR(100),
	FreightType VARCHAR(50),
	FreightAccount VARCHAR(100),
	EndCustomerPONumber VARCHAR(100),
	LotPriceOrder VARCHAR(1),
	AutoSplitCalc VARCHAR(1),
	CSRUserID VARCHAR(50),
	QuoterUserID VARCHAR(50),
	DSTContactDBID VARCHAR(32),
	DSTContactID INT,
	MFGContactDBID VARCHAR(32),
	MFGContactID INT,
	Stamp VARCHAR(255),
	Rep1 VARCHAR(50),
	Rep2 VARCHAR(50),
	Rep3 VARCHAR(50),
	Rep4 VARCHAR(50),
	Rep5 VARCHAR(50),
	DoNotShipBefore TIMESTAMP,
	RequiredOnSite TIMESTAMP,
	RADate TIMESTAMP,
	Terms VARCHAR(255),
	ShipName VARCHAR(255),
	ShipLine1 VARCHAR(255),
	ShipLine2 VARCHAR(255),
	ShipCity VARCHAR(100),
	ShipState VARCHAR(30),
	ShipZip VARCHAR(20),
	ShipCounty VARCHAR(100),
	ShipCountry VARCHAR(100),
	ShipCO VARCHAR(255),
	ShipMark VARCHAR(255),
	ShipCallAhead VARCHAR(255),
	BillName VARCHAR(255),
	BillLine1 VARCHAR(255),
	BillLine2 VARCHAR(255),
	BillCity VARCHAR(100),
	BillState VARCHAR(30),
	BillZip VARCHAR(20),
	BillCounty VARCHAR(100),
	BillCountry VARCHAR(100),
	AltWhenToUse VARCHAR(255),
	AltName VARCHAR(255),
	AltLine1 VARCHAR(255),
	AltLine2 VARCHAR(255),
	AltCity VARCHAR(100),
	AltState VARCHAR(30),
	AltZip VARCHAR(20),
	AltCounty VARCHAR(100),
	AltCountry VARCHAR(100),
	AltCO VARCHAR(255),
	PRIMARY KEY (DBID, POID)
);

-- QuantityCode: L lot, V overage, N note, I internal note, C charge, R rebate, D drawings, else a part.
-- LineAction: 0 none, 1 changed, 2 cancelled. Prices are per unit; Commission and OveragePercent in percent.
CREATE TABLE CHSC_POLINE (
	DBID VARCHAR(32) NOT NULL,
	POID INT NOT NULL,
	LineUID INT NOT NULL,
	LineNumber INT,
	ParentLineUID INT,
	SplitLineUID INT,
	Revision INT DEFAULT 0,
	LastUpdateRevision INT DEFAULT 0,
	LineAction INT DEFAULT 0,
	QuantityCode VARCHAR(1),
	Quantity INT,
	Released INT,
	ReleasedDate TIMESTAMP,
	EstimatedDate TIMESTAMP,
	FixtureType VARCHAR(50),
	ManufacturerID VARCHAR(50),
	PartNumber VARCHAR(255),
	Description VARCHAR,
	MFGQuote VARCHAR(100),
	LineNote VARCHAR,
	LineINote VARCHAR,
	Finish VARCHAR(50),
	Voltage VARCHAR(50),
	WLamp VARCHAR(255),
	UnitQuantity VARCHAR(10),
	BuildAttributes VARCHAR,
	MFGPrice DECIMAL(19,6),
	BuyPrice DECIMAL(19,6),
	NetPrice DECIMAL(19,6),
	Markup DECIMAL(19,6),
	Commission DECIMAL(19,6),
	CommissionPD VARCHAR(20),
	Overage DECIMAL(19,6),
	OveragePercent DECIMAL(19,6),
	PRIMARY KEY (DBID, POID, LineUID)
);

-- Copies of the quote's splits, contacts and tags taken when the PO was made.
CREATE TABLE CHSC_POSPLIT (
	DBID VARCHAR(32) NOT NULL,
	POID INT NOT NULL,
	AccountID VARCHAR(50) NOT NULL,
	PercentOfCommission DECIMAL(19,6),
	PRIMARY KEY (DBID, POID, AccountID)
);

CREATE TABLE CHSC_POCONTACT (
	DBID VARCHAR(32) NOT NULL,
	POID INT NOT NULL,
	Sequence INT NOT NULL,
	Role VARCHAR(50),
	DistributorID VARCHAR(50),
	ContactDBID VARCHAR(32),
	ContactID INT,
	PRIMARY KEY (DBID, POID, Sequence)
);

CREATE TABLE CHSC_PO_KEYS (
	DBID VARCHAR(32) NOT NULL,
	POID INT NOT NULL,
	TagKey VARCHAR(100) NOT NULL,
	TagValue VARCHAR,
	PRIMARY KEY (DBID, POID, TagKey)
);

CREATE TABLE CHSC_PO_COMMISSIONOPPORTUNITY (
	DBID VARCHAR(32) NOT NULL,
	POID INT NOT NULL,
	ManufacturerID VARCHAR(50) NOT NULL,
	OpportunityID VARCHAR(50) NOT NULL,
	ThisAgency VARCHAR(255),
	OtherAgency VARCHAR(255),
	SalesPercent DECIMAL(19,6),
	OveragePercent DECIMAL(19,6),
	CommissionPercent DECIMAL(19,6),
	PRIMARY KEY (DBID, POID, ManufacturerID, OpportunityID)
);

CREATE TABLE CHSC_PO_STATUS (
	Code VARCHAR(1) NOT NULL PRIMARY KEY,
	Name VARCHAR(50)
);

CREATE TABLE CHSC_PO_TYPE (
	OrderType VARCHAR(20) NOT NULL PRIMARY KEY,
	Description VARCHAR(255),
	ForProjects VARCHAR(1)
);

-- Submittals (ParentType 1: a quote) and their pages; page 1 of each set is the item's BOM line.
CREATE TABLE CHSC_SUBMITTAL (
	DBID VARCHAR(32) NOT NULL,
	SubmittalID INT NOT NULL,
	Project VARCHAR(255),
	Location VARCHAR(255),
	LocationState VARCHAR(30),
	ParentType INT,
	ParentDBID VARCHAR(32),
	ParentID INT,
	CreateTerritoryID VARCHAR(32),
	CreateUserID VARCHAR(50),
	CreateDate TIMESTAMP,
	BidDate TIMESTAMP,
	SubmitedOn TIMESTAMP,
	ForPriorApproval VARCHAR(1),
	SubmittalFooter VARCHAR,
	Specifier1DistributorID VARCHAR(50),
	Specifier1ContactDBID VARCHAR(32),
	Specifier1ContactID INT,
	Specifier1Role VARCHAR(50),
	Specifier2DistributorID VARCHAR(50),
	Specifier2ContactDBID VARCHAR(32),
	Specifier2ContactID INT,
	Specifier2Role VARCHAR(50),
	PRIMARY KEY (DBID, SubmittalID)
);

CREATE TABLE CHSC_PAGE (
	DBID VARCHAR(32) NOT NULL,
	SubmittalID INT NOT NULL,
	PageUID INT NOT NULL,
	SetNumber INT,
	PageNumber INT,
	ParentLineUID INT,
	Quantity INT,
	Type VARCHAR(50),
	ActionCode INT,
	ManufacturerID VARCHAR(50),
	PartNumber VARCHAR(255),
	Description VARCHAR,
	LeadTime VARCHAR(100),
	Notes VARCHAR,
	PRIMARY KEY (DBID, SubmittalID, PageUID)
);

-- Shipments of orders (ParentType 2: a PO). DateType 1 scheduled, 2 shipped.
CREATE TABLE CHSC_SHIPMENT (
	DBID VARCHAR(32) NOT NULL,
	ShipmentID INT NOT NULL,
	ParentType INT,
	ParentDBID VARCHAR(32),
	ParentID INT,
	ManufacturerID VARCHAR(50),
	MFGOrder VARCHAR(100),
	EntryDate TIMESTAMP,
	PRIMARY KEY (DBID, ShipmentID)
);

CREATE TABLE CHSC_SHIPMENTLINE (
	DBID VARCHAR(32) NOT NULL,
	ShipmentID INT NOT NULL,
	LineUID INT NOT NULL,
	ParentLineUID INT,
	PartNumber VARCHAR(255),
	Description VARCHAR,
	DateType INT,
	ScheduleDate TIMESTAMP,
	DateShipped TIMESTAMP,
	CurrentTarget TIMESTAMP,
	QuantityShipped INT,
	MFGOrder VARCHAR(100),
	MFGWHSEID VARCHAR(50),
	ProNumber VARCHAR(100),
	SCAC VARCHAR(10),
	PRIMARY KEY (DBID, ShipmentID, LineUID)
);

CREATE TABLE CHSC_CARRIER (
	Code VARCHAR(10) NOT NULL PRIMARY KEY,
	Name VARCHAR(255),
	TrackingURL VARCHAR(500)
);

CREATE TABLE CHSC_FREIGHT_TYPE (
	FreightType VARCHAR(50) NOT NULL PRIMARY KEY,
	Description VARCHAR(255),
	Stamp VARCHAR(255)
);

-- Invoices of orders (ParentType 2: a PO) and the payments received on them (Posted Y: in the books).
CREATE TABLE CHSC_INVOICE (
	DBID VARCHAR(32) NOT NULL,
	InvoiceID INT NOT NULL,
	InvoiceNumber VARCHAR(50),
	InvoiceDate TIMESTAMP,
	ParentType INT,
	ParentDBID VARCHAR(32),
	ParentID INT,
	ManufacturerID VARCHAR(50),
	Amount DECIMAL(19,6),
	PRIMARY KEY (DBID, InvoiceID)
);

CREATE TABLE CHSC_INVOICELINE (
	DBID VARCHAR(32) NOT NULL,
	InvoiceID INT NOT NULL,
	LineUID INT NOT NULL,
	ParentLineUID INT,
	Quantity INT,
	Amount DECIMAL(19,6),
	PRIMARY KEY (DBID, InvoiceID, LineUID)
);

CREATE TABLE CHSC_PAYMENT (
	DBID VARCHAR(32) NOT NULL,
	InvoiceID INT NOT NULL,
	PaymentID INT NOT NULL,
	PaymentDate TIMESTAMP,
	Amount DECIMAL(19,6),
	Posted VARCHAR(1),
	PRIMARY KEY (DBID, InvoiceID, PaymentID)
);

-- Price lookup units.
CREATE TABLE CHSC_UNIT_QUANTITY (
	Code VARCHAR(10) NOT NULL PRIMARY KEY,
	Description VARCHAR(50),
	Count INT
);

CREATE TABLE CHSC_PART_QUANTITY (
	Code VARCHAR(10) NOT NULL PRIMARY KEY,
	Description VARCHAR(50)
);

-- The agency's own stock: count on hand per part and warehouse; open picks are spoken for.
CREATE TABLE CHSC_WAREHOUSE (
	WarehouseID VARCHAR(32) NOT NULL PRIMARY KEY,
	Name VARCHAR(255),
	MailLine1 VARCHAR(255),
	MailCity VARCHAR(100),
	MailState VARCHAR(30),
	MailZip VARCHAR(20)
);

CREATE TABLE CHSC_WHSE_INVENTORY (
	WarehouseID VARCHAR(32) NOT NULL,
	ManufacturerID VARCHAR(50) NOT NULL,
	PartNumber VARCHAR(255) NOT NULL,
	CountOnHand INT,
	PRIMARY KEY (WarehouseID, ManufacturerID, PartNumber)
);

CREATE TABLE CHSC_WHSE_PICKLINE (
	DBID VARCHAR(32) NOT NULL,
	PickID INT NOT NULL,
	WarehouseID VARCHAR(32),
	ManufacturerID VARCHAR(50),
	PartNumber VARCHAR(255),
	Quantity INT,
	PODBID VARCHAR(32),
	POID INT,
	POLineUID INT,
	Shipped VARCHAR(1),
	PRIMARY KEY (DBID, PickID)
);

-- Desktop host records: metrics, their snapshots, banner tiles, prediction results
-- A tile's metric. Parameters hold text (JSON or XML as the tile writes them); UpdateTime is
-- the formatted time text the tiles store (Styles.DFormat).
CREATE TABLE METRIC (
	DBID VARCHAR(32) NOT NULL,
	MetricID INT NOT NULL,
	DisplayName VARCHAR(256),
	ClassName VARCHAR(256),
	UserID VARCHAR(32),
	Parameters CLOB,
	CalculationParameters CLOB,
	FullViewParameters CLOB,
	TileViewParameters CLOB,
	UpdateTime VARCHAR(64),
	KeepSnapshotCount INT DEFAULT 1,
	MinutesBetweenSnapshots INT DEFAULT 60,
	LastSnapshot INT DEFAULT 0,
	PRIMARY KEY (DBID, MetricID)
);

-- One computed result of a metric; SnapshotType '' is the main row of a sequence.
CREATE TABLE METRIC_SNAPSHOT (
	DBID VARCHAR(32) NOT NULL,
	MetricID INT NOT NULL,
	SequenceID INT NOT NULL,
	SnapshotType VARCHAR(32) DEFAULT '' NOT NULL,
	UserID VARCHAR(32),
	RawData CLOB,
	UpdateDate TIMESTAMP,
	PRIMARY KEY (DBID, MetricID, SequenceID, SnapshotType)
);

-- A tile on a user's page (Application); Parameters 'metric:DBID:MetricID' for metric tiles.
CREATE TABLE BANNER (
	DBID VARCHAR(32) NOT NULL,
	BannerID INT NOT NULL,
	SequenceID INT DEFAULT 0,
	Application VARCHAR(64),
	UserID VARCHAR(32),
	UnitWidth INT DEFAULT 1,
	UnitHeight INT DEFAULT 1,
	ClassName VARCHAR(256),
	Parameters VARCHAR(512),
	PRIMARY KEY (DBID, BannerID)
);
CREATE INDEX BANNER_USER ON BANNER (UserID);
CREATE INDEX BANNER_PARAMETERS ON BANNER (Parameters);

-- Prediction results kept per quote (ml.data.PAT_QRP reads any column by name, e.g.
-- CurrentWalkSequence on the project editor) and per line (read by the project's backlog SQL);
-- PAT_QRP.fill, the backlog batch's part, writes them from the open quotes.
CREATE TABLE PAT_QRP (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INT NOT NULL,
	PATStatus VARCHAR(32),
	CurrentWalkSequence VARCHAR(64) DEFAULT '',
	CreateDate TIMESTAMP,
	PRIMARY KEY (DBID, QuoteID)
);
CREATE TABLE PAT_QRP_LINE (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INT NOT NULL,
	LineUID INT NOT NULL,
	ManufacturerID VARCHAR(32),
	PATQuantity DECIMAL(19,4),
	PATSalesCredit DECIMAL(19,4),
	PATSeries VARCHAR(64),
	LineState VARCHAR(32),
	PATReleaseDate TIMESTAMP,
	PRIMARY KEY (DBID, QuoteID, LineUID)
);

-- Other modules: O2O code map, conversations, batch jobs, workgroup documents

-- Sender codes (customer, representative, manufacturer) mapped to local IDs, per sending database.
CREATE TABLE O2O_MAP (
	FromDBID VARCHAR(50) NOT NULL,
	Kind VARCHAR(20) NOT NULL,
	TheirID VARCHAR(100) NOT NULL,
	LocalID VARCHAR(50) NOT NULL,
	PRIMARY KEY (FromDBID, Kind, TheirID)
);

-- Conversations (also read by the project's own SQL in quotes/awi/tile/follow and monitor).
-- ParentType: 1 quote, 12 project phase, 32 tile metric. NotificationType: E e-mail, M message, F follow-up.
CREATE TABLE CONVERSATION_HEADER (
	DBID VARCHAR(50) NOT NULL,
	ConversationID INT NOT NULL,
	ConversationType VARCHAR(20),
	Subject VARCHAR(500),
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR(50),
	PRIMARY KEY (DBID, ConversationID)
);
CREATE TABLE CONVERSATION_TRANSACTION (
	DBID VARCHAR(50) NOT NULL,
	ConversationID INT NOT NULL,
	ParentType INT NOT NULL,
	ParentDBID VARCHAR(50),
	ParentID INT,
	ParentSubID INT DEFAULT 0
);
CREATE TABLE CONVERSATION_PARTICIPANT (
	DBID VARCHAR(50) NOT NULL,
	ConversationID INT NOT NULL,
	ParticipantID INT NOT NULL,
	UserID VARCHAR(50),
	DistributorID VARCHAR(50),
	ContactDBID VARCHAR(50),
	ContactID INT,
	EMail VARCHAR(200),
	CreateDate TIMESTAMP,
	PRIMARY KEY (DBID, ConversationID, ParticipantID)
);
CREATE TABLE CONVERSATION_MESSAGE (
	DBID VARCHAR(50) NOT NULL,
	ConversationID INT NOT NULL,
	MessageID INT NOT NULL,
	UserID VARCHAR(50),
	CreateDate TIMESTAMP,
	MessageText CLOB,
	MessagePlainText CLOB,
	PRIMARY KEY (DBID, ConversationID, MessageID)
);
CREATE TABLE CONVERSATION_MESSAGE_RECIPIENT (
	DBID VARCHAR(50) NOT NULL,
	ConversationID INT NOT NULL,
	MessageID INT NOT NULL,
	RecipientID INT NOT NULL,
	UserID VARCHAR(50),
	DistributorID VARCHAR(50),
	ContactDBID VARCHAR(50),
	ContactID INT,
	EMail VARCHAR(200),
	NotificationType VARCHAR(5),
	SendError VARCHAR(1000),
	ReadDate TIMESTAMP,
	PRIMARY KEY (DBID, ConversationID, MessageID, RecipientID)
);

-- Scheduled batch jobs of the tiles (one per tile metric). CurrentState: Idle, Spawned, Running, Error.
CREATE TABLE BATCH_JOB (
	DBID VARCHAR(50) NOT NULL,
	JobID INT NOT NULL,
	JobName VARCHAR(200),
	JobClassName VARCHAR(300),
	MetricDBID VARCHAR(50),
	MetricID INT,
	MinutesBetweenRuns INT DEFAULT 0,
	CurrentState VARCHAR(20) DEFAULT 'Idle',
	LastRunDate TIMESTAMP,
	NextRunDate TIMESTAMP,
	LastError VARCHAR(1000),
	PRIMARY KEY (DBID, JobID)
);

-- A workgroup's own version of a shipped document (mail or print template).
CREATE TABLE OASIS_DOCUMENT (
	WorkgroupID VARCHAR(50) NOT NULL,
	DocumentName VARCHAR(200) NOT NULL,
	Content CLOB,
	PRIMARY KEY (WorkgroupID, DocumentName)
);
