-- Local database of the app, created by arun.util.GenericDAO.createDataBase() on first start.
-- Statements are separated by ';'. Master tables are refilled by UpdateMasterActivity (DELETE + INSERT).

-- master / lookup tables
CREATE TABLE mst_tabinfo (table_code TEXT, table_name TEXT);
CREATE TABLE v_mst_province (prov_id TEXT, prov_name TEXT);
CREATE TABLE v_mst_amphur (amp_id TEXT, amp_name TEXT, parent_id TEXT);
CREATE TABLE v_mst_tambol (tam_id TEXT, tam_name TEXT, parent_id TEXT);
CREATE TABLE v_mst_title (item_id TEXT, item_desc TEXT, running INTEGER);
CREATE TABLE v_mst_job (item_id TEXT, item_desc TEXT, running INTEGER);
CREATE TABLE v_mst_relation (item_id TEXT, item_desc TEXT);
CREATE TABLE v_mst_license_type (lc_type_code TEXT, lc_type_name TEXT);
CREATE TABLE v_mst_insure_comp (item_id TEXT, item_desc TEXT);
CREATE TABLE v_mst_send_analyze (item_id TEXT, item_desc TEXT);
CREATE TABLE v_mst_deduct_type (item_id TEXT, item_desc TEXT);
CREATE TABLE v_mst_sum_case (item_id TEXT, item_desc TEXT);
CREATE TABLE v_mst_hospital_type (item_id TEXT, item_desc TEXT);
CREATE TABLE v_mst_car_model (brand_name TEXT, model_id TEXT, model_name TEXT);
CREATE TABLE v_mst_docinfo (doc_code TEXT, doc_name TEXT, doc_type TEXT);
CREATE TABLE v_mst_deduct_reason (deduct_type_code TEXT, deduct_type_name TEXT);
CREATE TABLE mst_type_loss (item_id TEXT, item_desc TEXT);
CREATE TABLE mst_type_cause (item_id TEXT, item_desc TEXT);
CREATE TABLE mst_nosign_desc (item_id TEXT, item_desc TEXT);
CREATE TABLE mst_end_case (item_id TEXT, item_desc TEXT);
CREATE TABLE mst_injured_type (item_id TEXT, item_desc TEXT);
CREATE TABLE mst_asset_desc (item_id TEXT, item_desc TEXT);
CREATE TABLE mst_injury_position (item_id TEXT, item_desc TEXT);
CREATE TABLE mst_injury_state (item_id TEXT, item_desc TEXT);
CREATE TABLE mst_damage_part (DAM_ID TEXT, DAM_SIDE TEXT, DAM_DESC TEXT, DAM_CODE_MTI TEXT, TYPE TEXT);
CREATE TABLE mst_outsource (outsource_name TEXT, is_used TEXT);
CREATE TABLE mst_police_station (item_id TEXT, item_desc TEXT);

-- events received from the claims service and filled in by the forms
CREATE TABLE EVENT_DETAIL (evnkeys INTEGER, notice_no TEXT, claim_user_zone_name TEXT, event_status TEXT,
  claim_type TEXT, row_sync TEXT, cause_of_loss_subj TEXT, cause_of_loss_verbs TEXT, cause_of_loss_obj TEXT,
  cause_of_loss_desc TEXT, type_of_loss_id TEXT, type_of_loss_desc TEXT, type_of_cause_id TEXT,
  type_of_cause_desc TEXT, is_license TEXT, is_chassis TEXT, loss_description TEXT);
CREATE TABLE EVENT_POLINFO (evnkeys INTEGER, POLICY_NO TEXT, MAKE_MODEL TEXT, STATCODE TEXT, Memo TEXT,
  Memo2 TEXT, CONTACT_OWNER TEXT);
CREATE TABLE EVENT_POLINFO_LL (evnkeys INTEGER);
CREATE TABLE EVENT_APPOINTMENT_INFO (evnkeys INTEGER);
CREATE TABLE EVENT_PARTYINFO (evnkeys INTEGER NOT NULL, party_keys INTEGER NOT NULL, party_type TEXT NOT NULL,
  party_title_id TEXT, party_title_desc TEXT, party_name TEXT, party_surname TEXT, party_id_card TEXT, id_card_type TEXT,
  party_addr TEXT, party_prov_id TEXT, party_prov_desc TEXT, party_amp_id TEXT, party_amp_name TEXT,
  party_tam_id TEXT, party_tam_desc TEXT, party_birthday TEXT, party_sex TEXT,
  document_other TEXT, is_sign TEXT, no_sign_id TEXT, no_sign_desc TEXT, cause_print TEXT,
  party_license TEXT, party_age TEXT, party_tel TEXT, send_analyze TEXT,
  party_work_id TEXT, party_work_desc TEXT, img_party_sign TEXT,
  party_relation TEXT, party_license_prov_id TEXT, party_license_prov_desc TEXT, party_mobile TEXT,
  card_type_code TEXT, card_type_name TEXT, party_card_no TEXT, party_card_from TEXT, mile_number TEXT,
  is_damageAll TEXT, is_Fire TEXT, is_Loss TEXT, is_minorDamage TEXT, fire_desc TEXT,
  dmg_cost_wage TEXT, dmg_cost_spare TEXT, dmg_estimate TEXT, is_evaluate TEXT, receive_money_type TEXT,
  dmg_low_other TEXT, dmg_middle_other TEXT, dmg_high_other TEXT, dmg_change_other TEXT, dmg_check_other TEXT,
  img_sign_Image TEXT, img_sign_svr TEXT, is_sign_surveyor TEXT, no_sign_surveyor_id TEXT, no_sign_surveyor_desc TEXT,
  car_type TEXT,
  loss_description TEXT, pay_code TEXT, sum_case TEXT, deduct_money TEXT, deduct_other TEXT,
  is_police TEXT, police_station_desc TEXT, police_name TEXT, booknum TEXT, police_date TEXT, police_time TEXT,
  num TEXT, page TEXT, police_opinion TEXT, party_card_to TEXT, is_alcohol TEXT, alcohol_detail TEXT,
  order_no TEXT, is_flood TEXT, owner_is_driver TEXT,
  car_make TEXT, car_make_desc TEXT, car_model TEXT, car_model_desc TEXT, car_color TEXT, chassis_no TEXT,
  insure_comp_id TEXT, insure_comp_name TEXT, policy_no TEXT, claim_no TEXT, policy_type TEXT,
  owner_id_card TEXT, owner_id_card_type TEXT, owner_title_id TEXT, owner_title_desc TEXT, owner_name TEXT,
  owner_surname TEXT, owner_work_id TEXT, owner_work_desc TEXT, owner_addr TEXT, owner_prov_id TEXT,
  owner_prov_name TEXT, owner_amp_id TEXT, ower_amp_name TEXT, owner_tam_id TEXT, ower_tam_name TEXT,
  owner_birthday TEXT, owner_age TEXT, owner_mobile TEXT, owner_tel TEXT,
  request_type_code TEXT, isGetMoney TEXT, isEvidence TEXT, isLiability TEXT, isNotice TEXT, isMemoPolice TEXT,
  received_money_from TEXT, request_price TEXT, request_price_unpaid TEXT, bank_name TEXT, bank_branch TEXT,
  cheque_no TEXT, cheque_date TEXT, cheque_money TEXT, cheque_money_unpaid TEXT, pay_estimate TEXT,
  is_sign_party TEXT, no_sign_party_id TEXT, no_sign_party_desc TEXT, is_kfk TEXT,
  injury_type TEXT, is_die TEXT, is_disabled TEXT, injury_detail TEXT, injury_estimate TEXT,
  is_hospital TEXT, hospital_type_id TEXT, hospital_type_desc TEXT, hospital_name TEXT,
  patient_type_id TEXT, patient_type_desc TEXT, is_end TEXT, end_desc TEXT, end_remark TEXT,
  party_keys_refid TEXT, party_salary TEXT, party_admitted_from TEXT, party_admitted_to TEXT,
  asset_detail TEXT);
CREATE TABLE EVENT_DAMAGE_INFO (evnkeys INTEGER, party_keys INTEGER, dmg_level TEXT, dam_id TEXT, dam_side TEXT,
  dam_desc TEXT, car_type TEXT, dam_code_mti TEXT);
CREATE TABLE EVENT_DEDUCT_INFO (evnkeys INTEGER, party_keys INTEGER, deduct_type_code TEXT, deduct_type_name TEXT);
CREATE TABLE EVENT_DOCUMENT_INFO (evnkeys INTEGER, party_keys INTEGER, doc_code TEXT, doc_name TEXT);
CREATE TABLE EVENT_DRAG_INFO (evnkeys INTEGER, party_keys INTEGER, drag_seq INTEGER, drag_type INTEGER,
  drager TEXT, drager_tel TEXT, drag_from TEXT, drag_to TEXT, money TEXT, distance TEXT);
CREATE TABLE EVENT_IMAGE_INFO (evnkeys INTEGER, image_keys INTEGER, img_date TEXT, img_time TEXT, img_name TEXT,
  send_server TEXT);

-- photos
CREATE TABLE TXN_ClaimPicture (claim_corp_id TEXT, claim_id TEXT, claim_year TEXT, claim_sequence TEXT,
  cust_type TEXT, cust_order TEXT, image_no INTEGER, req_no TEXT, sys_id TEXT, main_id TEXT, sub_id TEXT,
  reg_no TEXT, image_name TEXT, image_desc TEXT, lat_long TEXT, send_flag TEXT, send_time TEXT,
  image_type TEXT, img TEXT);
CREATE TABLE TXN_ClaimInsuredInfo (claim_corp_id TEXT, claim_id TEXT, claim_year TEXT, claim_sequence TEXT,
  vehicle_license_no TEXT, tp_vehicle_license_no TEXT, third_party_key TEXT);

-- the registered user (one row)
CREATE TABLE tbl_employee (user_id TEXT, name_t TEXT, zone_id TEXT, tel_no TEXT, mobile TEXT DEFAULT '',
  user_name TEXT, password TEXT, is_volunteer TEXT, imei TEXT);
