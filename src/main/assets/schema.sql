-- The app's SQLite schema (DBAdapter). Columns are in the order that `select *` readers index.
-- Run on creation and by every upgrade step, so each table is created only when it is missing.
CREATE TABLE IF NOT EXISTS version (version TEXT);
CREATE TABLE IF NOT EXISTS dnm_outlet_template (outTempId TEXT, outId TEXT, tempId TEXT, outletName TEXT, outletLogoName TEXT, pointSystem TEXT, socialStatus TEXT, bg TEXT, nav_top_hex TEXT, nav_bot_hex TEXT, nav_title_hex TEXT, background_hex TEXT, title_hex TEXT, title_value_hex TEXT, point_head_hex TEXT, point_subhead_hex TEXT, point_headtitle_hex TEXT, gallery_text_hex TEXT);
CREATE TABLE IF NOT EXISTS storeInformation (website TEXT, storeTerms TEXT, storeDetail TEXT);
CREATE TABLE IF NOT EXISTS dashboard_table (cName TEXT, label TEXT, order_value INTEGER, activeStatus INTEGER, tabUrl TEXT, tabImageName TEXT);
CREATE TABLE IF NOT EXISTS homeScreenTable (cName TEXT, ImageName TEXT, title TEXT, xtra TEXT, imageUrl TEXT, taborder INTEGER);
CREATE TABLE IF NOT EXISTS notification (status TEXT, nId INTEGER, outId TEXT, notificationName TEXT, shortDescription TEXT, description TEXT, startDate TEXT, endDate TEXT);
CREATE TABLE IF NOT EXISTS ReadNotification (p_id TEXT);
CREATE TABLE IF NOT EXISTS DeleteNotification (del_id TEXT);
CREATE TABLE IF NOT EXISTS special_deal (imageUrl TEXT, imageName TEXT, sId TEXT, sName TEXT, sShortDescription TEXT, sDescription TEXT, sStartDate TEXT, sEndDate TEXT, outId TEXT);
CREATE TABLE IF NOT EXISTS ReadDeal (p_id TEXT);
CREATE TABLE IF NOT EXISTS testimonial (tId TEXT, tName TEXT, tDesc TEXT, tstatus TEXT, tDate TEXT);
CREATE TABLE IF NOT EXISTS gallery (imageId TEXT, outId TEXT, banner TEXT, name TEXT, description TEXT, imageOrder INTEGER, imageDeleteStatus TEXT, activeStatus TEXT, galleryModifiedDate TEXT, title TEXT, imageURL TEXT);
CREATE TABLE IF NOT EXISTS dnm_social (socialId TEXT, outId TEXT, titleSocial TEXT, urlSocial TEXT, modi_date TEXT, status TEXT, imgUrl TEXT, position INTEGER);
CREATE TABLE IF NOT EXISTS map (mapId TEXT, latitude TEXT, longitude TEXT, place TEXT, outId TEXT, description TEXT);
CREATE TABLE IF NOT EXISTS geoDetailTable (geoFencing_id TEXT, name TEXT, message TEXT, latitude TEXT, longitude TEXT, radius TEXT, deleteStatus TEXT);
CREATE TABLE IF NOT EXISTS dnm_members_orders (orderInvoiceNo TEXT, orderId TEXT, orderPrice TEXT, orderPoints INTEGER, userId TEXT, outId TEXT, orderDate TEXT);
CREATE TABLE IF NOT EXISTS dnm_redeem (reInvoiceNo TEXT, reId INTEGER, rePoints INTEGER, orderId TEXT, outId TEXT, userId TEXT, reDate TEXT);
CREATE TABLE IF NOT EXISTS denim_referal_frnd (refFrndName TEXT, refId TEXT, refFrndEid TEXT, userId TEXT, outId TEXT, refPoint INTEGER, refDate TEXT);
CREATE TABLE IF NOT EXISTS dnm_transfer (userId TEXT, transId TEXT, transTo TEXT, transFrm TEXT, transPoints INTEGER, outId TEXT, transStatus INTEGER, transDate TEXT);
CREATE TABLE IF NOT EXISTS dnm_rewards (userId TEXT, earnedId TEXT, earnedPoints INTEGER, outId TEXT, earnedCdate TEXT, actionname TEXT);
CREATE TABLE IF NOT EXISTS dnm_points (userId TEXT, outId TEXT, points INTEGER);
CREATE TABLE IF NOT EXISTS gprsCoupons (cId TEXT, name TEXT, shortDescription TEXT, latitude TEXT, longitude TEXT, gprsrange TEXT, expireDate TEXT, gprsImageUrl TEXT, gprsImageName TEXT, status TEXT);
CREATE TABLE IF NOT EXISTS couponProgramme (cpId TEXT, name TEXT, description TEXT, validno TEXT, activeNew TEXT);
CREATE TABLE IF NOT EXISTS redeemcount (cpId TEXT, redeemNumber TEXT);
CREATE TABLE IF NOT EXISTS reedemCoupon (cpId TEXT, useStatus INTEGER);
