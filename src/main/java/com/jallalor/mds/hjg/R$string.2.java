/*
 * Maps string resource names to the int IDs that Android lookups such as Context.getString or
 * TextView.setText accept, so callers refer to a string by a named field instead of a raw number.
 * Every member is a public static final int with one value per string. The members are listed in
 * name order, and their values rise from 0x7f110d59 to 0x7f110ed4. The class holds no state and
 * has no methods, so it needs no call order. A lookup with an ID that the resources lack throws
 * Resources.NotFoundException, so a value changed here fails only at run time, not at compile
 * time.
 */
package com.jallalor.mds.hjg;

/**
 * Being final, the class cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one, but an instance carries no data; members are read through the class
 * name.
 */
public final class R$string {

  /**
   * Each field is a constant variable under Java rules: static, final, of a primitive type, and
   * set by a constant expression. javac therefore copies the number into every class that reads
   * it, and a class built against an old value keeps that old number until it is recompiled. The
   * same rule lets these fields serve as case labels in a switch over an ID. This first value,
   * 0x7f110d59, is 2131823961 in decimal, which is how Integer.toString or string concatenation
   * prints it.
   */
  public static final int str_link_menu_title=0x7f110d59;
  /**
   * Neighbouring fields differ by exactly one: 0x7f110d59 plus 1 gives 0x7f110d5a here. So no free
   * value lies between two adjacent names, and a new name placed between them in this order could
   * not take a number that fits between its neighbours.
   */
  public static final int str_load_apk_name=0x7f110d5a;
  public static final int str_load_app_title=0x7f110d5b;
  public static final int str_location_goto_set=0x7f110d5c;
  public static final int str_location_open_dialog_msg=0x7f110d5d;
  public static final int str_location_service_message=0x7f110d5e;
  public static final int str_location_service_title=0x7f110d5f;
  /**
   * These three names differ only by suffix, yet they hold three separate values: 0x7f110d60,
   * 0x7f110d61 and 0x7f110d62. The values only ever rise through the class, so no two fields share
   * a value, and a reverse lookup from an ID to a field name finds at most one match.
   */
  public static final int str_log_off_account_hint=0x7f110d60;
  public static final int str_log_off_account_hint_content=0x7f110d61;
  public static final int str_log_off_account_hint_ttl=0x7f110d62;
  public static final int str_log_off_account_reason=0x7f110d63;
  public static final int str_log_off_account_success=0x7f110d64;
  public static final int str_log_off_fail_reason=0x7f110d65;
  /**
   * The int carries none of the text. The characters come from the app's string resources at run
   * time, picked for the current locale, so code that needs the words must resolve the ID through
   * Resources rather than show or store the number.
   */
  public static final int str_log_save_success=0x7f110d66;
  public static final int str_log_upload_finish=0x7f110d67;
  public static final int str_login_failed_try_again=0x7f110d68;
  /**
   * The numbered help fields follow character order, not numeric meaning. str_login_help_1_1
   * (0x7f110d6a) sits between _1 (0x7f110d69) and _2 (0x7f110d6b). Walking up from _1 one value at
   * a time therefore gives 1, 1_1, 2, 2_1, 3, 3_1, 4 and then str_login_help_label at 0x7f110d70,
   * not the next help step.
   */
  public static final int str_login_help_1=0x7f110d69;
  public static final int str_login_help_1_1=0x7f110d6a;
  public static final int str_login_help_2=0x7f110d6b;
  public static final int str_login_help_2_1=0x7f110d6c;
  public static final int str_login_help_3=0x7f110d6d;
  public static final int str_login_help_3_1=0x7f110d6e;
  public static final int str_login_help_4=0x7f110d6f;
  public static final int str_login_help_label=0x7f110d70;
  public static final int str_login_ing=0x7f110d71;
  public static final int str_login_invalid_guid=0x7f110d72;
  public static final int str_login_privacy_info_read_check=0x7f110d73;
  public static final int str_login_privacy_title=0x7f110d74;
  public static final int str_login_select_user_bottom=0x7f110d75;
  public static final int str_login_select_user_top=0x7f110d76;
  public static final int str_main_title_sun_report_text=0x7f110d77;
  public static final int str_make_sure_vci_is_connect=0x7f110d78;
  public static final int str_manual_selection_menu_caption=0x7f110d79;
  public static final int str_mds_list_operating_step=0x7f110d7a;
  public static final int str_menu_download_failed=0x7f110d7b;
  public static final int str_mileage=0x7f110d7c;
  public static final int str_molini_account_activated_hint=0x7f110d7d;
  public static final int str_molini_account_hint=0x7f110d7e;
  public static final int str_moto_diagnosis=0x7f110d7f;
  public static final int str_mtb_has_bind=0x7f110d80;
  public static final int str_mtb_has_bind_funtion_tip=0x7f110d81;
  public static final int str_mtb_has_bind_tip=0x7f110d82;
  /**
   * A name that is a prefix of another sorts first: str_mtb_motorcycle_e takes 0x7f110d84, just
   * before str_mtb_motorcycle_engine at 0x7f110d85. The short name therefore gets the lower value
   * even though it looks like a fragment of the longer one.
   */
  public static final int str_mtb_motorcycle_abs=0x7f110d83;
  public static final int str_mtb_motorcycle_e=0x7f110d84;
  public static final int str_mtb_motorcycle_engine=0x7f110d85;
  public static final int str_mtb_not_bind=0x7f110d86;
  public static final int str_my_car=0x7f110d87;
  /**
   * None of these values is 0, which Android reserves as Resources.ID_NULL. An int field of this
   * kind that still holds its default of 0 can therefore be told apart from any constant here.
   */
  public static final int str_no_data=0x7f110d88;
  public static final int str_no_menu_data=0x7f110d89;
  public static final int str_no_permission=0x7f110d8a;
  public static final int str_no_system_data_alert=0x7f110d8b;
  public static final int str_no_vehicle_on_server=0x7f110d8c;
  public static final int str_non_scope_model=0x7f110d8d;
  public static final int str_none_vin_upgrade_item=0x7f110d8e;
  public static final int str_not_add_car=0x7f110d8f;
  public static final int str_not_add_car_tips=0x7f110d90;
  public static final int str_not_bind_device=0x7f110d91;
  public static final int str_not_bind_vci=0x7f110d92;
  public static final int str_not_find_obd=0x7f110d93;
  public static final int str_not_found_apk_file=0x7f110d94;
  public static final int str_not_login=0x7f110d95;
  public static final int str_not_login_tips=0x7f110d96;
  public static final int str_not_match_vehicle=0x7f110d97;
  public static final int str_not_selection_model_bt=0x7f110d98;
  /**
   * str_obd_can_L (0x7f110d99) comes before str_obd_can_h (0x7f110d9a) even though h precedes l in
   * the alphabet. The order matches character codes, in which uppercase L (76) sorts before
   * lowercase h (104), so case changes where a name lands.
   */
  public static final int str_obd_can_L=0x7f110d99;
  public static final int str_obd_can_h=0x7f110d9a;
  public static final int str_obd_check_record_table=0x7f110d9b;
  public static final int str_obd_check_report=0x7f110d9c;
  public static final int str_obd_check_scan_menu_brand=0x7f110d9d;
  public static final int str_obd_check_scan_menu_title=0x7f110d9e;
  /**
   * A name with an _en suffix is its own field with its own value: 0x7f110d9f here against
   * 0x7f110d9e for the plain title. Nothing in this class links the two, so passing one in place
   * of the other loads a different resource.
   */
  public static final int str_obd_check_scan_menu_title_en=0x7f110d9f;
  public static final int str_obd_communication_failed=0x7f110da0;
  public static final int str_obd_communication_succeeded=0x7f110da1;
  public static final int str_obd_diagnosis_title=0x7f110da2;
  public static final int str_obd_malfunction_indicator_unqualified=0x7f110da3;
  public static final int str_obd_position=0x7f110da4;
  /**
   * str_obd_position_a to _e (0x7f110da5 to 0x7f110da9) and str_position_a to _e (0x7f110dd9 to
   * 0x7f110ddd) are two unrelated sets of IDs. Code that offsets from one set's _a to reach a
   * later letter must stay within that set's five values.
   */
  public static final int str_obd_position_a=0x7f110da5;
  public static final int str_obd_position_b=0x7f110da6;
  public static final int str_obd_position_c=0x7f110da7;
  public static final int str_obd_position_d=0x7f110da8;
  public static final int str_obd_position_e=0x7f110da9;
  public static final int str_obd_scan_menu_title=0x7f110daa;
  public static final int str_obd_system_indicator_illuminated=0x7f110dab;
  public static final int str_obd_upgrade=0x7f110dac;
  public static final int str_obd_vci_device_manager=0x7f110dad;
  public static final int str_obd_wait_vci_upgrade=0x7f110dae;
  public static final int str_obdts_delecting_record=0x7f110daf;
  /**
   * Shared prefixes sort together, so the one-key clear fields fill the unbroken run 0x7f110db0 to
   * 0x7f110db7. A numeric range test on that run would also catch any later name with the same
   * prefix, which makes comparing against the named fields the more stable check.
   */
  public static final int str_one_key_clear_dtc=0x7f110db0;
  public static final int str_one_key_clear_dtc_clearing=0x7f110db1;
  public static final int str_one_key_clear_dtc_failed=0x7f110db2;
  public static final int str_one_key_clear_dtc_hint=0x7f110db3;
  public static final int str_one_key_clear_dtc_success=0x7f110db4;
  public static final int str_one_key_clear_dtc_system_not_dtc=0x7f110db5;
  public static final int str_one_key_clear_dtc_vci_disconnected=0x7f110db6;
  public static final int str_one_key_clear_dtc_waiting=0x7f110db7;
  public static final int str_one_key_read_dtc=0x7f110db8;
  public static final int str_one_key_scan=0x7f110db9;
  public static final int str_other=0x7f110dba;
  public static final int str_other_vehicle_model=0x7f110dbb;
  public static final int str_permanent_fault_code_for_vi=0x7f110dbc;
  public static final int str_permission_before_request=0x7f110dbd;
  public static final int str_permission_camera=0x7f110dbe;
  public static final int str_permission_comment_pick_photo_desc=0x7f110dbf;
  public static final int str_permission_dialog_after_sales_read_external_storage_desc=0x7f110dc0;
  public static final int str_permission_dialog_camera_title=0x7f110dc1;
  public static final int str_permission_dialog_capture_car_photo_desc=0x7f110dc2;
  public static final int str_permission_dialog_location_desc=0x7f110dc3;
  public static final int str_permission_dialog_location_title=0x7f110dc4;
  public static final int str_permission_dialog_read_external_storage_title=0x7f110dc5;
  public static final int str_permission_dialog_scan_vci_sn_desc=0x7f110dc6;
  public static final int str_permission_dialog_scan_vin_desc=0x7f110dc7;
  public static final int str_permission_dialog_webview_location_desc=0x7f110dc8;
  public static final int str_permission_dialog_write_external_storage_desc=0x7f110dc9;
  public static final int str_permission_dialog_write_external_storage_title=0x7f110dca;
  public static final int str_permission_phone=0x7f110dcb;
  public static final int str_permission_place=0x7f110dcc;
  public static final int str_permission_store=0x7f110dcd;
  public static final int str_permission_title=0x7f110dce;
  public static final int str_permisson_dialog_msg_brush_ecu_external_storage=0x7f110dcf;
  public static final int str_permisson_dialog_title_brush_ecu_external_storage=0x7f110dd0;
  public static final int str_personal_choose_local_image=0x7f110dd1;
  public static final int str_personal_login=0x7f110dd2;
  public static final int str_personal_photo=0x7f110dd3;
  public static final int str_please_add_car=0x7f110dd4;
  public static final int str_please_bind_device=0x7f110dd5;
  public static final int str_please_input_server_msg=0x7f110dd6;
  public static final int str_please_install_pdf_reader=0x7f110dd7;
  public static final int str_please_select_a_browser=0x7f110dd8;
  public static final int str_position_a=0x7f110dd9;
  public static final int str_position_b=0x7f110dda;
  public static final int str_position_c=0x7f110ddb;
  public static final int str_position_d=0x7f110ddc;
  public static final int str_position_e=0x7f110ddd;
  public static final int str_prepare_download=0x7f110dde;
  public static final int str_privacy_info=0x7f110ddf;
  public static final int str_privacy_info_agree=0x7f110de0;
  /**
   * As with the other _en pairs, str_privacy_info_agree (0x7f110de0) and str_privacy_info_agree_en
   * (0x7f110de1) are adjacent only because of name order. Code that chooses between them must name
   * each one, not add 1 to the first.
   */
  public static final int str_privacy_info_agree_en=0x7f110de1;
  public static final int str_privacy_info_and_char=0x7f110de2;
  public static final int str_privacy_info_en=0x7f110de3;
  public static final int str_privacy_info_not_agree=0x7f110de4;
  public static final int str_privacy_info_policy=0x7f110de5;
  public static final int str_privacy_info_policy_en=0x7f110de6;
  public static final int str_privacy_info_read_check=0x7f110de7;
  public static final int str_privacy_info_read_check_en=0x7f110de8;
  public static final int str_privacy_info_title=0x7f110de9;
  public static final int str_privacy_info_title_en=0x7f110dea;
  public static final int str_privacy_third_sdk_rule=0x7f110deb;
  public static final int str_privacy_user_agreement=0x7f110dec;
  public static final int str_privacy_user_agreement_en=0x7f110ded;
  /**
   * Character order puts str_privateLibDtc (0x7f110dee) before str_pubicLibDtc (0x7f110def),
   * because r (114) sorts below u (117). str_pubicLibDtc in turn comes before str_public_dtc_hint
   * (0x7f110df0), because i (105) sorts below l (108) at their first difference.
   */
  public static final int str_privateLibDtc=0x7f110dee;
  public static final int str_pubicLibDtc=0x7f110def;
  public static final int str_public_dtc_hint=0x7f110df0;
  public static final int str_qmw_diagnosis=0x7f110df1;
  public static final int str_qmw_fuel_vehicle=0x7f110df2;
  public static final int str_qmw_new_energy_diagnosis=0x7f110df3;
  public static final int str_qmw_new_energy_vehicle=0x7f110df4;
  public static final int str_re_position=0x7f110df5;
  public static final int str_read_and_agree=0x7f110df6;
  public static final int str_ready_status_more_than_two=0x7f110df7;
  public static final int str_recive=0x7f110df8;
  public static final int str_recive_can_id=0x7f110df9;
  public static final int str_recive_time=0x7f110dfa;
  public static final int str_record_has_fault=0x7f110dfb;
  public static final int str_record_is_normal=0x7f110dfc;
  public static final int str_record_title=0x7f110dfd;
  public static final int str_recovery_data_failed=0x7f110dfe;
  /**
   * str_recovery_data_failed ends at 0x7f110dfe and this field starts at 0x7f110e01, so 0x7f110dff
   * and 0x7f110e00 belong to no field in this class. This is the only break in the run, which is
   * why the 380 values from first to last hold just 378 constants.
   */
  public static final int str_refresh_success=0x7f110e01;
  public static final int str_regist_privacy_info_read_check=0x7f110e02;
  public static final int str_regist_privacy_title=0x7f110e03;
  public static final int str_register_change_email=0x7f110e04;
  public static final int str_register_email_identify_code=0x7f110e05;
  public static final int str_register_email_valid=0x7f110e06;
  public static final int str_register_for_project=0x7f110e07;
  public static final int str_register_input_email_hint=0x7f110e08;
  public static final int str_register_input_email_is_unvalid=0x7f110e09;
  public static final int str_register_not_band_email_hint=0x7f110e0a;
  public static final int str_report_car_branch=0x7f110e0b;
  public static final int str_report_clear_dtc=0x7f110e0c;
  public static final int str_report_go=0x7f110e0d;
  public static final int str_report_no_support=0x7f110e0e;
  public static final int str_report_not_record=0x7f110e0f;
  public static final int str_report_obd_scan=0x7f110e10;
  public static final int str_report_query_ing=0x7f110e11;
  public static final int str_report_query_key=0x7f110e12;
  public static final int str_report_query_key_length_hint=0x7f110e13;
  public static final int str_report_query_nodata_hint=0x7f110e14;
  public static final int str_report_vin_not_read=0x7f110e15;
  public static final int str_reprot_no_more_data_hint=0x7f110e16;
  public static final int str_request_log_off_account=0x7f110e17;
  public static final int str_reselection_model_bt=0x7f110e18;
  public static final int str_reset_car_model=0x7f110e19;
  public static final int str_reset_vin_code=0x7f110e1a;
  public static final int str_revice_and_send=0x7f110e1b;
  public static final int str_save=0x7f110e1c;
  public static final int str_scan=0x7f110e1d;
  public static final int str_scan_action_path_db_error_hint=0x7f110e1e;
  public static final int str_scan_activating=0x7f110e1f;
  public static final int str_scan_activation_success=0x7f110e20;
  public static final int str_scan_cannot_match=0x7f110e21;
  public static final int str_scan_choose_brand_info=0x7f110e22;
  public static final int str_scan_choose_eng_capacity=0x7f110e23;
  public static final int str_scan_choose_reserve_value=0x7f110e24;
  public static final int str_scan_choose_scope=0x7f110e25;
  public static final int str_scan_choose_series=0x7f110e26;
  public static final int str_scan_create_report=0x7f110e27;
  public static final int str_scan_create_report_successfully=0x7f110e28;
  public static final int str_scan_data_loading=0x7f110e29;
  public static final int str_scan_exit_now=0x7f110e2a;
  public static final int str_scan_finish_input_hint=0x7f110e2b;
  public static final int str_scan_go_on=0x7f110e2c;
  public static final int str_scan_identifying_the_vehicle=0x7f110e2d;
  public static final int str_scan_is_being_indentified=0x7f110e2e;
  public static final int str_scan_last_step=0x7f110e2f;
  public static final int str_scan_manual_eng_type=0x7f110e30;
  public static final int str_scan_match_faild=0x7f110e31;
  public static final int str_scan_match_path_error=0x7f110e32;
  public static final int str_scan_next_step=0x7f110e33;
  public static final int str_scan_not_specify_model_content=0x7f110e34;
  public static final int str_scan_not_specify_model_title=0x7f110e35;
  public static final int str_scan_now=0x7f110e36;
  public static final int str_scan_on_pause=0x7f110e37;
  public static final int str_scan_or_input_vin=0x7f110e38;
  public static final int str_scan_please_select_scan_vehicle=0x7f110e39;
  public static final int str_scan_progress=0x7f110e3a;
  public static final int str_scan_read_information=0x7f110e3b;
  public static final int str_scan_read_toyota_identity_result=0x7f110e3c;
  public static final int str_scan_report=0x7f110e3d;
  public static final int str_scan_report_create_failure=0x7f110e3e;
  public static final int str_scan_reselction_bt_text=0x7f110e3f;
  public static final int str_scan_result_menu=0x7f110e40;
  public static final int str_scan_scan_finish=0x7f110e41;
  public static final int str_scan_scaning_waite=0x7f110e42;
  public static final int str_scan_select_manually=0x7f110e43;
  public static final int str_scan_show_menu=0x7f110e44;
  public static final int str_scan_start_scan=0x7f110e45;
  public static final int str_scan_stop=0x7f110e46;
  public static final int str_scan_stop_and_go_out=0x7f110e47;
  public static final int str_scan_system_can_get_in=0x7f110e48;
  public static final int str_scan_system_can_not_get_in=0x7f110e49;
  public static final int str_scan_system_for_fault=0x7f110e4a;
  public static final int str_scan_system_for_normal=0x7f110e4b;
  public static final int str_scan_system_for_unknown=0x7f110e4c;
  /**
   * str_scan_system_no (0x7f110e4d) and str_scan_system_yes (0x7f110e4f) are not adjacent, because
   * str_scan_system_unconfigured falls between them in name order. Yes is therefore not no plus
   * one, and a boolean mapped to an ID by arithmetic would land on the unconfigured string.
   */
  public static final int str_scan_system_no=0x7f110e4d;
  public static final int str_scan_system_unconfigured=0x7f110e4e;
  public static final int str_scan_system_yes=0x7f110e4f;
  public static final int str_scan_vci_is_disconnected=0x7f110e50;
  public static final int str_scan_vehicle_infor_is_not_recognized=0x7f110e51;
  public static final int str_scan_vin_cannot_match_the_vehicle_system=0x7f110e52;
  public static final int str_scan_vin_have_update=0x7f110e53;
  public static final int str_scan_vin_update=0x7f110e54;
  public static final int str_scan_wait_stop=0x7f110e55;
  public static final int str_scan_warn=0x7f110e56;
  public static final int str_scan_was_stop=0x7f110e57;
  public static final int str_sct_select_car_mode_hint=0x7f110e58;
  public static final int str_sd_nopath=0x7f110e59;
  public static final int str_seek_failed=0x7f110e5a;
  /**
   * str_select_band (0x7f110e5b) and str_select_brand (0x7f110e5c) differ by one letter and one
   * value. Both exist, so a slip between them compiles without error and only shows as a different
   * resource at run time.
   */
  public static final int str_select_band=0x7f110e5b;
  public static final int str_select_brand=0x7f110e5c;
  public static final int str_select_model_number=0x7f110e5d;
  public static final int str_select_model_value=0x7f110e5e;
  public static final int str_select_model_year=0x7f110e5f;
  public static final int str_select_or_input_vci_code=0x7f110e60;
  public static final int str_select_vehicle=0x7f110e61;
  public static final int str_send=0x7f110e62;
  public static final int str_send_interval=0x7f110e63;
  public static final int str_send_times=0x7f110e64;
  public static final int str_service_phone=0x7f110e65;
  public static final int str_share_to_wx=0x7f110e66;
  public static final int str_shfg_am_platform_title=0x7f110e67;
  public static final int str_show_dtc_no_read_dtc_function_hint=0x7f110e68;
  public static final int str_show_not_dtc_hint=0x7f110e69;
  public static final int str_single_click_invalid=0x7f110e6a;
  public static final int str_space_insufficient=0x7f110e6b;
  public static final int str_standard_frame=0x7f110e6c;
  public static final int str_start_recive=0x7f110e6d;
  public static final int str_stop=0x7f110e6e;
  public static final int str_stop_recive=0x7f110e6f;
  public static final int str_submit_scan_result=0x7f110e70;
  public static final int str_th_scan_input_car_num_hint=0x7f110e71;
  public static final int str_th_scan_input_car_num_label=0x7f110e72;
  public static final int str_th_scan_record_hint=0x7f110e73;
  public static final int str_the_account_cannot_log_off=0x7f110e74;
  public static final int str_timing=0x7f110e75;
  public static final int str_tip_add_vci_on_your_device=0x7f110e76;
  public static final int str_tip_buy_formal=0x7f110e77;
  public static final int str_tip_no_vci_in_your_account=0x7f110e78;
  public static final int str_tip_no_vci_on_your_device=0x7f110e79;
  public static final int str_tip_yes_add_vci=0x7f110e7a;
  public static final int str_tip_yes_buy_author=0x7f110e7b;
  /**
   * The numbered hints str_tire_bleed_off_hint1 and hint2 take 0x7f110e7c and 0x7f110e7d. Stepping
   * past hint2 reaches str_tire_click_copy_hint, not a third hint, so any loop over these must
   * stop after two.
   */
  public static final int str_tire_bleed_off_hint1=0x7f110e7c;
  public static final int str_tire_bleed_off_hint2=0x7f110e7d;
  public static final int str_tire_click_copy_hint=0x7f110e7e;
  public static final int str_tire_connect_vci_hint=0x7f110e7f;
  public static final int str_tire_copy_id_empty_hint=0x7f110e80;
  public static final int str_tire_device_near_mark_hint=0x7f110e81;
  /**
   * The empty-ID and zero-ID messages are separate constants (0x7f110e82 and 0x7f110e83) next to
   * the illegal-character one at 0x7f110e84. A check that reports each failure case must therefore
   * pick the matching field, since each value loads its own resource.
   */
  public static final int str_tire_id_cannot_be_empty=0x7f110e82;
  public static final int str_tire_id_cannot_be_zero=0x7f110e83;
  public static final int str_tire_id_exist_illegal_char=0x7f110e84;
  public static final int str_tire_no_write_id_function_hint=0x7f110e85;
  public static final int str_tire_please_input_id=0x7f110e86;
  public static final int str_tire_read_obd_fail=0x7f110e87;
  public static final int str_tire_read_obd_success=0x7f110e88;
  public static final int str_tire_rewrite_again=0x7f110e89;
  public static final int str_tire_unselect_write_sensor=0x7f110e8a;
  public static final int str_tire_write_complet_checking=0x7f110e8b;
  public static final int str_tire_write_id_operate_hint=0x7f110e8c;
  public static final int str_tire_writting_id=0x7f110e8d;
  public static final int str_title_second_path_vin_hint=0x7f110e8e;
  public static final int str_toast_choose_datastream=0x7f110e8f;
  public static final int str_toast_choose_trouble_code=0x7f110e90;
  public static final int str_toast_vci_update=0x7f110e91;
  public static final int str_tp_sensor_id=0x7f110e92;
  public static final int str_tp_write_program=0x7f110e93;
  public static final int str_tpms_activation=0x7f110e94;
  public static final int str_tpms_bin_update=0x7f110e95;
  public static final int str_tpms_buy_sensor=0x7f110e96;
  public static final int str_tpms_dialog_hint_title=0x7f110e97;
  public static final int str_tpms_disconneted=0x7f110e98;
  public static final int str_tpms_doactivating=0x7f110e99;
  public static final int str_tpms_err_binfile=0x7f110e9a;
  public static final int str_tpms_is_hava_id=0x7f110e9b;
  public static final int str_tpms_no_device_buy_hint=0x7f110e9c;
  public static final int str_tpms_no_device_dialog_btn_text=0x7f110e9d;
  public static final int str_tpms_no_device_hint_title=0x7f110e9e;
  public static final int str_tpms_offline=0x7f110e9f;
  public static final int str_tpms_send_cmd_failed=0x7f110ea0;
  public static final int str_tpms_study=0x7f110ea1;
  public static final int str_tpms_title=0x7f110ea2;
  public static final int str_tpms_transfer_data_error=0x7f110ea3;
  public static final int str_tpms_update_failed=0x7f110ea4;
  public static final int str_transmission_direction=0x7f110ea5;
  public static final int str_try_connect=0x7f110ea6;
  public static final int str_two_step=0x7f110ea7;
  public static final int str_unbind_vci=0x7f110ea8;
  public static final int str_unlogin_tips=0x7f110ea9;
  public static final int str_upload_all_records=0x7f110eaa;
  public static final int str_urea_reduction=0x7f110eab;
  public static final int str_usb_device_disconnected=0x7f110eac;
  public static final int str_user_agreement_for_all=0x7f110ead;
  public static final int str_user_agreement_for_project=0x7f110eae;
  public static final int str_vci_bluetooth_pin=0x7f110eaf;
  public static final int str_vci_code_tips=0x7f110eb0;
  public static final int str_vci_device_model=0x7f110eb1;
  public static final int str_vci_firmware_info=0x7f110eb2;
  public static final int str_vci_first_use_register_fail_hint=0x7f110eb3;
  public static final int str_vci_first_use_register_hint=0x7f110eb4;
  public static final int str_vci_info_app_version=0x7f110eb5;
  public static final int str_vci_info_chip_id=0x7f110eb6;
  public static final int str_vci_info_download_hint=0x7f110eb7;
  public static final int str_vci_info_download_hint2=0x7f110eb8;
  public static final int str_vci_info_firmware_msg=0x7f110eb9;
  public static final int str_vci_info_last_new_version=0x7f110eba;
  public static final int str_vci_info_latest_version_no_update=0x7f110ebb;
  public static final int str_vci_info_not_connect=0x7f110ebc;
  public static final int str_vci_info_pcb_version=0x7f110ebd;
  public static final int str_vci_info_read_info_failed=0x7f110ebe;
  public static final int str_vci_info_sdk_version=0x7f110ebf;
  public static final int str_vci_info_sn_name=0x7f110ec0;
  public static final int str_vci_info_update_firmware=0x7f110ec1;
  public static final int str_vci_is_disconnected=0x7f110ec2;
  public static final int str_vci_is_off=0x7f110ec3;
  public static final int str_vci_is_support_ios_hint=0x7f110ec4;
  public static final int str_vci_open_ble_success_hint=0x7f110ec5;
  public static final int str_vci_open_ios_ble_type=0x7f110ec6;
  public static final int str_vci_sn_code=0x7f110ec7;
  public static final int str_vci_unpaired_dialog_msg=0x7f110ec8;
  public static final int str_vci_unpaired_dialog_msg_for_obd=0x7f110ec9;
  public static final int str_vehicle_info=0x7f110eca;
  public static final int str_vehicle_model_not_found=0x7f110ecb;
  public static final int str_vehicle_not_author_for_vci=0x7f110ecc;
  public static final int str_vehicle_program_file_err=0x7f110ecd;
  public static final int str_vin_code=0x7f110ece;
  public static final int str_vin_db_downloading=0x7f110ecf;
  public static final int str_vin_lib_download_fail=0x7f110ed0;
  public static final int str_vin_upgrade_item=0x7f110ed1;
  public static final int str_vin_upgrade_title=0x7f110ed2;
  public static final int str_vinc_check_read_vin_report=0x7f110ed3;
  /**
   * The last and highest value is 0x7f110ed4, or 2131824340 in decimal, 379 above the first field.
   * Every value here is below 0x80000000, so all of them are positive ints, and widening one to
   * long does not change it.
   */
  public static final int str_vinc_copy_right=0x7f110ed4;
}
