-- Seed: the plainest data a new user signs in with (full rights) and works on.

INSERT INTO CHSC_SOFTWARE (DBID, LIC_TO, Version, Release) VALUES ('MAIN', 'Sample Rep Agency', '5.0', '5.0.0');

INSERT INTO CHSC_TERRITORY (TerritoryID, Description, DefaultBSID, QuoteTerms, OutputHeader, OutputFooter)
	VALUES ('MAIN', 'Main Office', 'MAIN', 'Prices firm for 30 days.', 'Sample Rep Agency', 'Thank you for your business.');

INSERT INTO CHSC_USERS (UserID, DisplayID, FirstName, LastName, FullName, Initials, EMail, PhoneNumber, AccountID, TerritoryID,
	UserType, OutsideSales, Quoter, CSR, QuoterPercentOfCommission, Active, O4)
	VALUES ('ADMIN', 'ADMIN', 'System', 'Administrator', 'System Administrator', 'SA', 'admin@example.com', '555-0100', 'HOUSE', 'MAIN',
	'A', 'Y', 'Y', 'Y', 0, 'Y', 'Y');

INSERT INTO CHSC_USERRIGHTS (UserID, AreaID, Rights) VALUES ('ADMIN', -1, 2147483647);

INSERT INTO CHSC_USERTERRITORYACCESS (UserID, TerritoryID) VALUES ('ADMIN', 'MAIN');

INSERT INTO CHSC_ACCOUNT (AccountID, Description, SalesAccount, Active) VALUES ('HOUSE', 'House Account', 'Y', 'Y');

INSERT INTO CHSC_BUYSELL_COMPANY (BSID, CompanyName, OverheadPercent, Active) VALUES ('MAIN', 'Sample Rep Agency Resale', 5, 'Y');

INSERT INTO CHSC_CURRENCY (Code, Description, Conversion) VALUES ('USD', 'US Dollar', 1);

INSERT INTO CHSC_COMMISSION_OPPORTUNITY (OpportunityID, Description, CommissionPercent, OveragePercent, SalesPercent)
	VALUES ('STANDARD', 'Standard commission', 100, 100, 100);

INSERT INTO CHSC_SPLIT_AGENCIES (AgencyName, Notes) VALUES ('Competing Agency', 'Other agency in the territory');

-- One manufacturer, represented in the territory, with a price list of one item.
INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, BuySellOk, ResaleOk, ResaleOnly, Currency,
	QuotedTerms, StdCommission, OverageCap, OverageSplit, AllowanceType, AllowanceAmount, MinAmount, MailCity, MailState, WWW, FixtureTypeLength)
	VALUES ('ACME', 'ACME', 'Acme Lighting', 'Y', 'Y', 'Y', 'N', 'USD', 'Net 30, FOB factory.', 10, 0, 50, 'A', 2500, 250, 'Springfield', 'IL',
	'https://www.example.com/acme', 8);

INSERT INTO CHSC_MANUFACTURER_REPED_AT (ManufacturerID, TerritoryID) VALUES ('ACME', 'MAIN');

INSERT INTO CHSC_MANUFACTURER_PHONE (ManufacturerID, Kind, PhoneNumber) VALUES ('ACME', 'Phone', '555-0200');
INSERT INTO CHSC_MANUFACTURER_PHONE (ManufacturerID, Kind, PhoneNumber) VALUES ('ACME', 'WWW', 'https://www.example.com/acme');

INSERT INTO CHSC_MANUFACTURER_PARTS_LIST (DBID, PartsListIDN, ManufacturerID, Description, ForOrders, Active, LevelNames)
	VALUES ('MAIN', 1, 'ACME', 'Acme price list', 'Y', 'Y', 'Book|Distributor|Contractor');

INSERT INTO CHSC_MANUFACTURERPARTSLISTDATA (DBID, PartsListIDN, PartNumber, SKU, Description, UnitQuantity, Cost, Price1, Price2, Price3,
	Stock, LeadTime, StandardCarton, UnitWeight)
	VALUES ('MAIN', 1, 'LT24-40W', 'ACME-LT24', '2x4 LED troffer, 40 W', 'E', 85.00, 125.00, 110.00, 100.00, '240', '2 weeks', 2, 18.5);

-- One customer (distributor) with a contact.
INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Role, SalesUserID, TerritoryID, PhoneNumber, EMail,
	SoldName, SoldLine1, SoldCity, SoldState, SoldZip, SoldCountry, ShipName, ShipLine1, ShipCity, ShipState, ShipZip, ShipCountry,
	BillLine1, BillCity, BillState, BillZip, ResellOk, Active)
	VALUES ('ABCSUPPLY', 'ABC', 'ABC Electric Supply', 'Distributor', 'ADMIN', 'MAIN', '555-0300', 'orders@example.com',
	'ABC Electric Supply', '100 Main Street', 'Springfield', 'IL', '62701', 'USA', 'ABC Electric Supply', '100 Main Street', 'Springfield',
	'IL', '62701', 'USA', '100 Main Street', 'Springfield', 'IL', '62701', 'Y', 'Y');

INSERT INTO CHSC_CONTACTS (DBID, ContactID, DistributorID, SalesUserID, Title, FirstName, LastName, EMail, PhoneNumber,
	WorkLine1, WorkCity, WorkState, WorkZip, WorkCountry, Active)
	VALUES ('MAIN', 1, 'ABCSUPPLY', 'ADMIN', 'Purchasing', 'Pat', 'Buyer', 'pat.buyer@example.com', '555-0301',
	'100 Main Street', 'Springfield', 'IL', '62701', 'USA', 'Y');

-- Lookups of the quote and project records (their tables are declared with those records).
-- Status 0 is the one a new quote starts with (QuoteTransactionSet.isNew).
INSERT INTO CHSC_QUOTE_STATUS (QuoteStatusID, Name, DisplaySequence, SalesStage, TriggerOnQuote, TriggerOnSubmittal, TriggerOnWin,
	TriggerOnOrder, Lost, InactiveState, CalculateAsOrdered) VALUES (0, 'New', 0, 0, 'N', 'N', 'N', 'N', 'N', 'N', 'N');
INSERT INTO CHSC_QUOTE_STATUS (QuoteStatusID, Name, DisplaySequence, SalesStage, TriggerOnQuote, TriggerOnSubmittal, TriggerOnWin,
	TriggerOnOrder, Lost, InactiveState, CalculateAsOrdered) VALUES (1, 'Bidding', 1, 1, 'Y', 'N', 'N', 'N', 'N', 'N', 'N');
INSERT INTO CHSC_QUOTE_STATUS (QuoteStatusID, Name, DisplaySequence, SalesStage, TriggerOnQuote, TriggerOnSubmittal, TriggerOnWin,
	TriggerOnOrder, Lost, InactiveState, CalculateAsOrdered) VALUES (2, 'Submittal', 2, 2, 'N', 'Y', 'N', 'N', 'N', 'N', 'N');
INSERT INTO CHSC_QUOTE_STATUS (QuoteStatusID, Name, DisplaySequence, SalesStage, TriggerOnQuote, TriggerOnSubmittal, TriggerOnWin,
	TriggerOnOrder, Lost, InactiveState, CalculateAsOrdered) VALUES (3, 'Won', 3, 3, 'N', 'N', 'Y', 'N', 'N', 'N', 'N');
INSERT INTO CHSC_QUOTE_STATUS (QuoteStatusID, Name, DisplaySequence, SalesStage, TriggerOnQuote, TriggerOnSubmittal, TriggerOnWin,
	TriggerOnOrder, Lost, InactiveState, CalculateAsOrdered) VALUES (4, 'Ordered', 4, 4, 'N', 'N', 'N', 'Y', 'N', 'N', 'Y');
INSERT INTO CHSC_QUOTE_STATUS (QuoteStatusID, Name, DisplaySequence, SalesStage, TriggerOnQuote, TriggerOnSubmittal, TriggerOnWin,
	TriggerOnOrder, Lost, InactiveState, CalculateAsOrdered) VALUES (5, 'Lost', 5, 0, 'N', 'N', 'N', 'N', 'Y', 'Y', 'N');
INSERT INTO CHSC_QUOTE_STATUS (QuoteStatusID, Name, DisplaySequence, SalesStage, TriggerOnQuote, TriggerOnSubmittal, TriggerOnWin,
	TriggerOnOrder, Lost, InactiveState, CalculateAsOrdered) VALUES (6, 'Closed', 6, 0, 'N', 'N', 'N', 'N', 'N', 'Y', 'N');

INSERT INTO CHSC_QUOTE_SPECIFIER_STATUS (SStatusID, Description, PriorApproval, FontColorR, FontColorG, FontColorB) VALUES (1, 'Specified', 'N', 0, 0, 0);
INSERT INTO CHSC_QUOTE_SPECIFIER_STATUS (SStatusID, Description, PriorApproval, FontColorR, FontColorG, FontColorB) VALUES (2, 'Approved', 'Y', 0, 128, 0);

INSERT INTO CHSC_QUOTE_LIKELIHOOD (LikelihoodID, Description) VALUES (1, 'Low');
INSERT INTO CHSC_QUOTE_LIKELIHOOD (LikelihoodID, Description) VALUES (2, 'Medium');
INSERT INTO CHSC_QUOTE_LIKELIHOOD (LikelihoodID, Description) VALUES (3, 'High');

INSERT INTO CHSC_PROJECTRANK (ProjectRankID, Name, ColorR, ColorG, ColorB) VALUES (1, 'Hot', 255, 0, 0);
INSERT INTO CHSC_PROJECTRANK (ProjectRankID, Name, ColorR, ColorG, ColorB) VALUES (2, 'Warm', 255, 165, 0);
INSERT INTO CHSC_PROJECTRANK (ProjectRankID, Name, ColorR, ColorG, ColorB) VALUES (3, 'Cold', 0, 0, 255);

INSERT INTO CHSC_PROJECTVERTICAL (Vertical, PricePerSquareFootLighting, PricePerSquareFootControls) VALUES ('Education', 4.50, 1.25);
INSERT INTO CHSC_PROJECTVERTICAL (Vertical, PricePerSquareFootLighting, PricePerSquareFootControls) VALUES ('Healthcare', 6.00, 1.75);
INSERT INTO CHSC_PROJECTVERTICAL (Vertical, PricePerSquareFootLighting, PricePerSquareFootControls) VALUES ('Office', 4.00, 1.00);

INSERT INTO CHSC_PROJECTROLE (Role, AlwaysShow, Required) VALUES ('Distributor', 'Y', 'Y');
INSERT INTO CHSC_PROJECTROLE (Role, AlwaysShow, Required) VALUES ('Contractor', 'Y', 'N');
INSERT INTO CHSC_PROJECTROLE (Role, AlwaysShow, Required) VALUES ('Engineer', 'Y', 'N');

-- Lookups of the order, shipment, price-list and fixture records.
INSERT INTO CHSC_UNIT_QUANTITY (Code, Description, Count) VALUES ('E', 'Each', 1);
INSERT INTO CHSC_UNIT_QUANTITY (Code, Description, Count) VALUES ('C', 'Per hundred', 100);
INSERT INTO CHSC_UNIT_QUANTITY (Code, Description, Count) VALUES ('M', 'Per thousand', 1000);

INSERT INTO CHSC_PART_QUANTITY (Code, Description) VALUES ('EA', 'Each');
INSERT INTO CHSC_PART_QUANTITY (Code, Description) VALUES ('PR', 'Pair');
INSERT INTO CHSC_PART_QUANTITY (Code, Description) VALUES ('SET', 'Set');

INSERT INTO CHSC_PO_STATUS (Code, Name) VALUES ('O', 'Open');
INSERT INTO CHSC_PO_STATUS (Code, Name) VALUES ('T', 'Transmitted');
INSERT INTO CHSC_PO_STATUS (Code, Name) VALUES ('S', 'Shipped');
INSERT INTO CHSC_PO_STATUS (Code, Name) VALUES ('X', 'Closed');
INSERT INTO CHSC_PO_STATUS (Code, Name) VALUES ('C', 'Cancelled');

INSERT INTO CHSC_PO_TYPE (OrderType, Description, ForProjects) VALUES ('PRJ', 'Project order', 'Y');
INSERT INTO CHSC_PO_TYPE (OrderType, Description, ForProjects) VALUES ('STK', 'Stock order', 'N');

INSERT INTO CHSC_FREIGHT_TYPE (FreightType, Description, Stamp) VALUES ('Prepaid', 'Freight prepaid', 'FREIGHT PREPAID');
INSERT INTO CHSC_FREIGHT_TYPE (FreightType, Description, Stamp) VALUES ('Prepaid and Add', 'Prepaid and added to invoice', 'PREPAY AND ADD');
INSERT INTO CHSC_FREIGHT_TYPE (FreightType, Description, Stamp) VALUES ('Collect', 'Freight collect', 'FREIGHT COLLECT');

INSERT INTO CHSC_CARRIER (Code, Name) VALUES ('UPSN', 'UPS');
INSERT INTO CHSC_CARRIER (Code, Name) VALUES ('FDEG', 'FedEx Ground');

INSERT INTO CHSC_FIXTURE_FINISH (Code, CodeDescription) VALUES ('WH', 'White');
INSERT INTO CHSC_FIXTURE_FINISH (Code, CodeDescription) VALUES ('BK', 'Black');
INSERT INTO CHSC_FIXTURE_VOLTAGE (Voltage, VoltDescription) VALUES ('120', '120 V');
INSERT INTO CHSC_FIXTURE_VOLTAGE (Voltage, VoltDescription) VALUES ('277', '277 V');
INSERT INTO CHSC_FIXTURE_VOLTAGE (Voltage, VoltDescription) VALUES ('UNV', '120-277 V');
