/*
 * Gives each string name a fixed int id, so code can pick a string by a named constant instead of
 * a bare number. The class holds no state and runs no code: it has only public static final int
 * fields and a private constructor, so there is no call order to follow and nothing to set up or
 * tear down. Callers read a field such as yes or try_again and pass the number on to whatever
 * lookup takes an id. The ids rise with the names in character order, from 0x7f110ed5 to
 * 0x7f11105e.
 */
package com.jallalor.mds.hjg;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor created
 * from outside; every member is static and is reached as R$string.name.
 */
public final class R$string {

    /**
     * Each field is a static final int set from a constant expression, so Java treats it as a
     * compile-time constant. Other classes that use it get the number copied into their own
     * bytecode, and a changed value here only reaches them once they are recompiled. Being
     * constants, these ids can also serve as case labels in a switch.
     */
    public static final int str_vinc_report_from = 0x7f110ed5;
    public static final int str_vinc_report_supplier = 0x7f110ed6;
    public static final int str_vinc_report_title = 0x7f110ed7;
    public static final int str_vinc_title_name = 0x7f110ed8;
    public static final int str_wair_send = 0x7f110ed9;
    public static final int str_wait_dlg_has_run_time = 0x7f110eda;
    public static final int str_wait_dlg_over_time = 0x7f110edb;
    public static final int str_warning_cancel = 0x7f110edc;
    public static final int str_warning_confirm = 0x7f110edd;
    public static final int str_warning_info_caption = 0x7f110ede;
    public static final int str_warning_info_msg = 0x7f110edf;
    /**
     * Names follow plain character order, not meaning, which is why the string_ group comes right
     * after str_warning_info_msg. The ids rise in that same order, 0x7f110edf here then 0x7f110ee0
     * for string_clear_dtc_fail, so sorting by name and sorting by id give the same sequence
     * across the class.
     */
    public static final int string_clear_dtc_fail = 0x7f110ee0;
    public static final int string_clear_dtc_sucess = 0x7f110ee1;
    public static final int string_confirm_clear_cache = 0x7f110ee2;
    public static final int string_confirm_exit_login = 0x7f110ee3;
    public static final int string_ecu_update_list = 0x7f110ee4;
    public static final int string_logout_tips = 0x7f110ee5;
    public static final int string_store = 0x7f110ee6;
    public static final int submit_repair_data_title = 0x7f110ee7;
    public static final int sun = 0x7f110ee8;
    public static final int suspending_alert = 0x7f110ee9;
    public static final int switch_vc_city_downloaded = 0x7f110eea;
    public static final int switch_vc_city_more_cities = 0x7f110eeb;
    public static final int switch_vc_city_undownloaded = 0x7f110eec;
    public static final int sync_login_fail = 0x7f110eed;
    public static final int system_event_state = 0x7f110eee;
    public static final int system_install_state = 0x7f110eef;
    public static final int system_num = 0x7f110ef0;
    public static final int system_seted_state = 0x7f110ef1;
    public static final int tech_age_end = 0x7f110ef2;
    public static final int tech_area_item1 = 0x7f110ef3;
    public static final int tech_area_item1_1 = 0x7f110ef4;
    public static final int tech_area_select = 0x7f110ef5;
    public static final int tech_area_title = 0x7f110ef6;
    public static final int tech_area_toast = 0x7f110ef7;
    public static final int tech_brand_kind_than = 0x7f110ef8;
    public static final int tech_brand_toast = 0x7f110ef9;
    public static final int tech_caram_item1 = 0x7f110efa;
    public static final int tech_caram_item2 = 0x7f110efb;
    public static final int tech_caram_item3 = 0x7f110efc;
    public static final int tech_count = 0x7f110efd;
    public static final int tech_diagnosis_time = 0x7f110efe;
    public static final int tech_edit_age_hint = 0x7f110eff;
    public static final int tech_edit_autograph_hint = 0x7f110f00;
    public static final int tech_edit_btn = 0x7f110f01;
    public static final int tech_edit_email_hint = 0x7f110f02;
    public static final int tech_edit_nickname_hint = 0x7f110f03;
    public static final int tech_edit_phone_hint = 0x7f110f04;
    public static final int tech_edit_repair_age_hint = 0x7f110f05;
    public static final int tech_edit_specialy_hint = 0x7f110f06;
    public static final int tech_edittech_dataerror = 0x7f110f07;
    /**
     * The tech_grade0 to tech_grade4 ids run 0x7f110f08 to 0x7f110f0c, one apart. Code that maps a
     * grade number to one of these strings should choose the field by name, such as with a switch
     * or an array of the five constants. Adding the grade to tech_grade0 works only as long as no
     * entry is ever inserted between them.
     */
    public static final int tech_grade0 = 0x7f110f08;
    public static final int tech_grade1 = 0x7f110f09;
    public static final int tech_grade2 = 0x7f110f0a;
    public static final int tech_grade3 = 0x7f110f0b;
    public static final int tech_grade4 = 0x7f110f0c;
    public static final int tech_grade_title = 0x7f110f0d;
    public static final int tech_grade_toast = 0x7f110f0e;
    public static final int tech_integral = 0x7f110f0f;
    /**
     * tech_item10 through tech_item15 sit between tech_item1 and tech_item2 because the ordering
     * compares characters: "tech_item1" is a prefix of "tech_item10". So tech_item2 is 0x7f110f17,
     * not tech_item1 + 1; tech_item1 + 1 is 0x7f110f11, which is tech_item10.
     */
    public static final int tech_item1 = 0x7f110f10;
    public static final int tech_item10 = 0x7f110f11;
    public static final int tech_item11 = 0x7f110f12;
    public static final int tech_item12 = 0x7f110f13;
    public static final int tech_item13 = 0x7f110f14;
    public static final int tech_item14 = 0x7f110f15;
    public static final int tech_item15 = 0x7f110f16;
    public static final int tech_item2 = 0x7f110f17;
    public static final int tech_item3 = 0x7f110f18;
    public static final int tech_item4 = 0x7f110f19;
    public static final int tech_item5 = 0x7f110f1a;
    public static final int tech_item6 = 0x7f110f1b;
    public static final int tech_item7 = 0x7f110f1c;
    public static final int tech_item8 = 0x7f110f1d;
    public static final int tech_item9 = 0x7f110f1e;
    public static final int tech_level = 0x7f110f1f;
    public static final int tech_mine_save = 0x7f110f20;
    public static final int tech_not_approve = 0x7f110f21;
    public static final int tech_pop_boy = 0x7f110f22;
    public static final int tech_pop_girl = 0x7f110f23;
    public static final int tech_select_serverkind_toast = 0x7f110f24;
    /**
     * tech_server_1 to tech_server_5 are consecutive here (0x7f110f25 to 0x7f110f29), but nothing
     * in the class guarantees they stay so. Code that picks one by index is safest using an
     * explicit array of these five fields.
     */
    public static final int tech_server_1 = 0x7f110f25;
    public static final int tech_server_2 = 0x7f110f26;
    public static final int tech_server_3 = 0x7f110f27;
    public static final int tech_server_4 = 0x7f110f28;
    public static final int tech_server_5 = 0x7f110f29;
    public static final int tech_server_kind_toast = 0x7f110f2a;
    public static final int tech_sex_toast = 0x7f110f2b;
    public static final int tech_times = 0x7f110f2c;
    public static final int tech_updata_photo_tips = 0x7f110f2d;
    public static final int tech_use_age = 0x7f110f2e;
    public static final int tech_use_server = 0x7f110f2f;
    public static final int tech_user_head = 0x7f110f30;
    public static final int tech_username = 0x7f110f31;
    public static final int test_version = 0x7f110f32;
    public static final int text_empty = 0x7f110f33;
    public static final int text_retry = 0x7f110f34;
    public static final int think_again = 0x7f110f35;
    public static final int thu = 0x7f110f36;
    public static final int tip_data_empty = 0x7f110f37;
    public static final int tip_data_error = 0x7f110f38;
    public static final int tip_data_more = 0x7f110f39;
    /**
     * tip_data_nomore is 0x7f110f3a and the next field, title_activity_auth_user, is 0x7f110f3c,
     * so 0x7f110f3b is used by no name in this class. This is one concrete case where adding one
     * to an id does not give the next name, and where a number between two ids may match no field
     * at all.
     */
    public static final int tip_data_nomore = 0x7f110f3a;
    /**
     * With that one skipped value, the 393 fields span 394 numbers: 0x7f11105e minus 0x7f110ed5 is
     * 0x189, which is 393, plus one for an inclusive count.
     */
    public static final int title_activity_auth_user = 0x7f110f3c;
    public static final int title_activity_choose_function = 0x7f110f3d;
    public static final int title_activity_find_pwd = 0x7f110f3e;
    public static final int title_activity_login_activity = 0x7f110f3f;
    public static final int title_activity_register_account = 0x7f110f40;
    public static final int title_edit = 0x7f110f41;
    public static final int title_finish = 0x7f110f42;
    public static final int title_lampzero = 0x7f110f43;
    public static final int title_mainfragment_main = 0x7f110f44;
    public static final int title_relate_info = 0x7f110f45;
    public static final int title_relate_new_device = 0x7f110f46;
    public static final int title_right_load_getall = 0x7f110f47;
    public static final int title_right_load_pause = 0x7f110f48;
    public static final int title_route_guide_demo = 0x7f110f49;
    public static final int title_techer = 0x7f110f4a;
    public static final int toast_address_not_null = 0x7f110f4b;
    public static final int toast_cannot_special_symbol = 0x7f110f4c;
    public static final int toast_email_format_not_match = 0x7f110f4d;
    public static final int toast_email_not_null = 0x7f110f4e;
    public static final int toast_newpwd_confirmpwd_different = 0x7f110f4f;
    public static final int toast_newpwd_oldpwd_same = 0x7f110f50;
    public static final int toast_notgetScan = 0x7f110f51;
    public static final int toast_passwd_not_correct = 0x7f110f52;
    public static final int toast_passwd_not_null = 0x7f110f53;
    public static final int toast_regeist_phonecode = 0x7f110f54;
    public static final int toast_register_endnotpoint = 0x7f110f55;
    public static final int toast_register_new_passwordNotMatch = 0x7f110f56;
    public static final int toast_register_old_passwordNotMatch = 0x7f110f57;
    public static final int toast_register_passwordNotMatch = 0x7f110f58;
    public static final int toast_register_usernameNotMatch = 0x7f110f59;
    public static final int toast_sacn_SN = 0x7f110f5a;
    public static final int toast_server_failed = 0x7f110f5b;
    public static final int toast_set_SN = 0x7f110f5c;
    public static final int toast_set_new_phone_num_invalid = 0x7f110f5d;
    public static final int toast_set_phoneele = 0x7f110f5e;
    public static final int toast_sn_checkNum_please_input = 0x7f110f5f;
    public static final int toast_telphone_not_null = 0x7f110f60;
    /**
     * The tp_ wheel ids are independent constants, one per position name; code that relates a
     * wheel position to its label has to map each position to its field itself, since no field
     * here carries a position number.
     */
    public static final int tp_activation = 0x7f110f61;
    public static final int tp_left_front_wheel = 0x7f110f62;
    public static final int tp_left_rear_wheel = 0x7f110f63;
    public static final int tp_quit_wait = 0x7f110f64;
    public static final int tp_right_front_wheel = 0x7f110f65;
    public static final int tp_right_rear_wheel = 0x7f110f66;
    public static final int tp_spare_wheel = 0x7f110f67;
    public static final int tpm_programming = 0x7f110f68;
    public static final int tpm_table_title_c = 0x7f110f69;
    public static final int tpm_table_title_hzm = 0x7f110f6a;
    public static final int tpm_table_title_id = 0x7f110f6b;
    public static final int tpm_table_title_kap = 0x7f110f6c;
    public static final int tpm_table_title_position = 0x7f110f6d;
    public static final int tpm_write_table_title_id = 0x7f110f6e;
    public static final int tpm_write_table_title_programming = 0x7f110f6f;
    /**
     * The tpms_update_ group and the vci_update_ group further on share the same suffixes
     * (confirm_btn, download_app, download_sdk, failed, progress_title). They still have distinct
     * ids, 0x7f110f70 to 0x7f110f74 and 0x7f110fbe to 0x7f110fc2, so swapping the prefix always
     * selects a different string.
     */
    public static final int tpms_update_confirm_btn = 0x7f110f70;
    public static final int tpms_update_download_app = 0x7f110f71;
    public static final int tpms_update_download_sdk = 0x7f110f72;
    public static final int tpms_update_failed = 0x7f110f73;
    public static final int tpms_update_progress_title = 0x7f110f74;
    public static final int track_sync_net_error = 0x7f110f75;
    public static final int trial_version_msg_quit = 0x7f110f76;
    public static final int trial_version_msg_tip1 = 0x7f110f77;
    public static final int truck_add_plate = 0x7f110f78;
    public static final int truck_add_plate_avoid_limit = 0x7f110f79;
    public static final int truck_edit_temp_height_describe = 0x7f110f7a;
    public static final int truck_edit_temp_height_describe_exceed_height = 0x7f110f7b;
    public static final int truck_edit_temp_height_title = 0x7f110f7c;
    public static final int truck_nav_setting = 0x7f110f7d;
    public static final int truck_not_open_limit_tips = 0x7f110f7e;
    public static final int truck_open_limit_tips = 0x7f110f7f;
    public static final int try_again = 0x7f110f80;
    public static final int tts_volume_plus_tips = 0x7f110f81;
    public static final int tue = 0x7f110f82;
    public static final int tv_add_custom = 0x7f110f83;
    public static final int tv_find_phone3 = 0x7f110f84;
    public static final int tv_loadvci = 0x7f110f85;
    public static final int tv_loadvci_name = 0x7f110f86;
    public static final int tv_mtc = 0x7f110f87;
    public static final int tv_mtc_miles = 0x7f110f88;
    public static final int tv_mtc_time = 0x7f110f89;
    public static final int ucrop_crop = 0x7f110f8a;
    public static final int ucrop_gif_tag = 0x7f110f8b;
    public static final int ucrop_label_edit_photo = 0x7f110f8c;
    public static final int ucrop_label_original = 0x7f110f8d;
    public static final int ucrop_menu_crop = 0x7f110f8e;
    public static final int ucrop_rotate = 0x7f110f8f;
    public static final int ucrop_scale = 0x7f110f90;
    public static final int ugc_manager_add = 0x7f110f91;
    public static final int ugc_manager_title = 0x7f110f92;
    public static final int unbind_phone = 0x7f110f93;
    public static final int unconnect = 0x7f110f94;
    /**
     * unit_km and unit_mile are separate ids, 0x7f110f97 and 0x7f110f98; code that switches units
     * must pick the field itself, as neither value is derived from the other.
     */
    public static final int unit_ci = 0x7f110f95;
    public static final int unit_day = 0x7f110f96;
    public static final int unit_km = 0x7f110f97;
    public static final int unit_mile = 0x7f110f98;
    public static final int unknow_setting_msg = 0x7f110f99;
    public static final int unknow_setting_title = 0x7f110f9a;
    public static final int unreceive_unconcerned_msgs = 0x7f110f9b;
    public static final int update_checking = 0x7f110f9c;
    public static final int update_client_have = 0x7f110f9d;
    public static final int update_clienting = 0x7f110f9e;
    public static final int update_clienting_force = 0x7f110f9f;
    public static final int update_complete_alert = 0x7f110fa0;
    public static final int update_complete_alert0 = 0x7f110fa1;
    public static final int update_complete_alert_only_poi = 0x7f110fa2;
    public static final int update_complete_alert_only_rp = 0x7f110fa3;
    public static final int update_datail_no = 0x7f110fa4;
    /**
     * The update_every_ names run date, month, week in character order, so their ids 0x7f110fa5 to
     * 0x7f110fa7 do not follow any length-of-period order; a setting stored as an index should map
     * through an explicit table rather than by offset from update_every_date.
     */
    public static final int update_every_date = 0x7f110fa5;
    public static final int update_every_month = 0x7f110fa6;
    public static final int update_every_week = 0x7f110fa7;
    public static final int update_install = 0x7f110fa8;
    public static final int update_load1 = 0x7f110fa9;
    public static final int update_load2 = 0x7f110faa;
    public static final int update_load3 = 0x7f110fab;
    public static final int update_new_version_downloaded = 0x7f110fac;
    public static final int update_no = 0x7f110fad;
    public static final int update_prompt = 0x7f110fae;
    public static final int update_qd_clienting = 0x7f110faf;
    public static final int update_setting = 0x7f110fb0;
    public static final int update_suspend_alert = 0x7f110fb1;
    public static final int updating_alert = 0x7f110fb2;
    public static final int upgrade = 0x7f110fb3;
    public static final int use_help_window_title = 0x7f110fb4;
    public static final int use_qxjj = 0x7f110fb5;
    public static final int use_qxjj_success = 0x7f110fb6;
    public static final int use_wx = 0x7f110fb7;
    public static final int use_wx_success = 0x7f110fb8;
    public static final int user_agreement_one = 0x7f110fb9;
    public static final int user_agreement_title = 0x7f110fba;
    public static final int user_management = 0x7f110fbb;
    public static final int user_name_password_input_limit = 0x7f110fbc;
    public static final int vci_init_failed = 0x7f110fbd;
    public static final int vci_update_confirm_btn = 0x7f110fbe;
    public static final int vci_update_download_app = 0x7f110fbf;
    public static final int vci_update_download_sdk = 0x7f110fc0;
    public static final int vci_update_failed = 0x7f110fc1;
    public static final int vci_update_progress_title = 0x7f110fc2;
    public static final int vehicle_alert_finish = 0x7f110fc3;
    public static final int vehicle_alert_load_fail = 0x7f110fc4;
    public static final int vehicle_alert_loading = 0x7f110fc5;
    public static final int vehicle_alert_ziping = 0x7f110fc6;
    public static final int vehicle_no_data = 0x7f110fc7;
    public static final int version_have_update = 0x7f110fc8;
    /**
     * Every field holds a different value, so two names never compare equal with ==. An id
     * compared against these constants, as in a switch, matches at most one name.
     */
    public static final int vin_commit_commit_str = 0x7f110fc9;
    public static final int vinc_all_system_name = 0x7f110fca;
    public static final int vinc_app_function_name = 0x7f110fcb;
    public static final int vinc_can_not_read_vin = 0x7f110fcc;
    public static final int vinc_check_record_title = 0x7f110fcd;
    public static final int vinc_obd_sytem_name = 0x7f110fce;
    public static final int vinc_read_obd_vin_fail_hint = 0x7f110fcf;
    public static final int vinc_read_vin_result_abnormal = 0x7f110fd0;
    public static final int vinc_read_vin_result_normal = 0x7f110fd1;
    public static final int vinc_read_vin_result_state = 0x7f110fd2;
    public static final int vinc_read_vin_result_str = 0x7f110fd3;
    public static final int vinc_record_search_bt_text = 0x7f110fd4;
    public static final int vinc_records_search_hint = 0x7f110fd5;
    public static final int vinc_result_ecu_vin = 0x7f110fd6;
    public static final int vinc_result_obd_vin = 0x7f110fd7;
    public static final int vinc_result_system_vin = 0x7f110fd8;
    public static final int vinc_result_title = 0x7f110fd9;
    public static final int vinc_result_vin_not_read = 0x7f110fda;
    public static final int vinc_scan_read_vin_system_hint = 0x7f110fdb;
    public static final int vinc_scaning_view_title = 0x7f110fdc;
    public static final int vinc_scanning_obd_vin_hint = 0x7f110fdd;
    public static final int vinc_select_vehicle_brand_title = 0x7f110fde;
    public static final int vinc_select_vehicle_model_title = 0x7f110fdf;
    public static final int vinc_show_result_title = 0x7f110fe0;
    public static final int vinc_start_check_bt_text = 0x7f110fe1;
    public static final int vinc_vci_is_connected_hint = 0x7f110fe2;
    public static final int vinc_vci_is_unconnected_hint = 0x7f110fe3;
    public static final int vinc_vehicle_hold_on_engine_hint = 0x7f110fe4;
    public static final int voice_control_baidu_navi = 0x7f110fe5;
    public static final int voice_control_baidu_navi_toast = 0x7f110fe6;
    public static final int voice_control_bc_invalid_command = 0x7f110fe7;
    public static final int voice_control_bc_say_company_address = 0x7f110fe8;
    public static final int voice_control_bc_say_home_address = 0x7f110fe9;
    public static final int voice_control_bc_say_nothing = 0x7f110fea;
    public static final int voice_control_bc_say_poi = 0x7f110feb;
    public static final int voice_control_bc_say_poi_or_catalog = 0x7f110fec;
    public static final int voice_control_bc_search_fail = 0x7f110fed;
    public static final int voice_control_bc_search_fail_read = 0x7f110fee;
    public static final int voice_control_bc_search_no_data = 0x7f110fef;
    public static final int voice_control_bc_search_no_data_read = 0x7f110ff0;
    public static final int voice_control_bc_search_no_result = 0x7f110ff1;
    public static final int voice_control_bc_search_no_result_read = 0x7f110ff2;
    public static final int voice_control_bc_searching = 0x7f110ff3;
    public static final int voice_control_bc_select_poi = 0x7f110ff4;
    public static final int voice_control_bc_select_rec_result = 0x7f110ff5;
    public static final int voice_control_bc_space_search_no_result = 0x7f110ff6;
    public static final int voice_control_bc_space_search_no_result_read = 0x7f110ff7;
    public static final int voice_control_download_city_hint = 0x7f110ff8;
    public static final int voice_control_hint_go_home = 0x7f110ff9;
    public static final int voice_control_hint_go_home_1 = 0x7f110ffa;
    public static final int voice_control_hint_go_home_2 = 0x7f110ffb;
    public static final int voice_control_hint_guidance = 0x7f110ffc;
    public static final int voice_control_hint_guidance_1 = 0x7f110ffd;
    public static final int voice_control_hint_guidance_2 = 0x7f110ffe;
    public static final int voice_control_hint_guidance_3 = 0x7f110fff;
    /**
     * voice_control_hint_guidance_4 is 0x7f111000, one past voice_control_hint_guidance_3 at
     * 0x7f110fff. The change in the upper hex digits is an ordinary carry, not a new range, and
     * any bounds check on these ids should treat 0x7f110ed5 to 0x7f11105e as one span.
     */
    public static final int voice_control_hint_guidance_4 = 0x7f111000;
    public static final int voice_control_hint_space_search = 0x7f111001;
    public static final int voice_control_hint_space_search_1 = 0x7f111002;
    public static final int voice_control_hint_space_search_2 = 0x7f111003;
    public static final int voice_control_hint_title = 0x7f111004;
    public static final int voice_control_location_not_availiable = 0x7f111005;
    public static final int voice_control_nation = 0x7f111006;
    public static final int voice_control_select_city = 0x7f111007;
    public static final int voice_control_select_city_hint = 0x7f111008;
    public static final int voice_control_title = 0x7f111009;
    public static final int wait_download_menu = 0x7f11100a;
    public static final int wait_hint = 0x7f11100b;
    public static final int wait_pay = 0x7f11100c;
    public static final int wait_scan_into_system = 0x7f11100d;
    public static final int wait_scan_to_go_out = 0x7f11100e;
    public static final int wait_scan_to_pause = 0x7f11100f;
    public static final int waiting_delete_data = 0x7f111010;
    public static final int wed = 0x7f111011;
    public static final int weixin_failue = 0x7f111012;
    public static final int weixin_serverfailue = 0x7f111013;
    public static final int weixin_success = 0x7f111014;
    public static final int weixin_unexit = 0x7f111015;
    public static final int welcome_user_text = 0x7f111016;
    public static final int wifi_auto_update = 0x7f111017;
    public static final int will_back_home = 0x7f111018;
    public static final int write_app_demo_bin_success = 0x7f111019;
    public static final int write_bin_file_not_found = 0x7f11101a;
    public static final int write_error = 0x7f11101b;
    public static final int write_temp_file_failure = 0x7f11101c;
    public static final int write_temp_file_success = 0x7f11101d;
    public static final int write_time_out = 0x7f11101e;
    public static final int wsdk_setting_route_details = 0x7f11101f;
    public static final int wsdk_setting_satellite_imagery = 0x7f111020;
    public static final int wsdk_setting_vibration_remind = 0x7f111021;
    public static final int wsdk_setting_voice_broadcast = 0x7f111022;
    public static final int wsdk_string_arnpc_dialog_no_network = 0x7f111023;
    public static final int wsdk_string_arnpc_dialog_npc_download = 0x7f111024;
    public static final int wsdk_string_arnpc_dialog_npc_update = 0x7f111025;
    public static final int wsdk_string_rg_alert_setting = 0x7f111026;
    public static final int wsdk_string_rg_compass_fail = 0x7f111027;
    public static final int wsdk_string_rg_compass_txt = 0x7f111028;
    public static final int wsdk_string_rg_exit_check = 0x7f111029;
    public static final int wsdk_string_rg_faraway = 0x7f11102a;
    public static final int wsdk_string_rg_gps_not_open_and_set = 0x7f11102b;
    public static final int wsdk_string_rg_kilometer = 0x7f11102c;
    public static final int wsdk_string_rg_left = 0x7f11102d;
    public static final int wsdk_string_rg_meter = 0x7f11102e;
    public static final int wsdk_string_rg_minute = 0x7f11102f;
    public static final int wsdk_string_rg_nav_arrive_auto_exit = 0x7f111030;
    public static final int wsdk_string_rg_nav_dialog_cancel = 0x7f111031;
    public static final int wsdk_string_rg_nav_gps_demo_exit = 0x7f111032;
    public static final int wsdk_string_rg_nav_gps_demo_over = 0x7f111033;
    public static final int wsdk_string_rg_nav_gps_exit = 0x7f111034;
    public static final int wsdk_string_rg_nav_gps_over = 0x7f111035;
    public static final int wsdk_string_rg_nav_title_tip = 0x7f111036;
    public static final int wsdk_string_rg_no_gps = 0x7f111037;
    public static final int wsdk_string_rg_open_gps = 0x7f111038;
    public static final int wsdk_string_rg_recalc = 0x7f111039;
    public static final int wsdk_string_rg_recalc_cancel = 0x7f11103a;
    public static final int wsdk_string_rg_recalc_ok = 0x7f11103b;
    public static final int wsdk_string_rg_recalcing = 0x7f11103c;
    public static final int wsdk_string_rg_search_gps = 0x7f11103d;
    public static final int wsdk_string_rg_yawing = 0x7f11103e;
    public static final int wx_pay_title = 0x7f11103f;
    /**
     * The xupdate_ names are grouped only by their common prefix; the error_check_ names sort
     * ahead of error_download_ and error_install_, so their ids fall in that same order from
     * 0x7f111042 upward.
     */
    public static final int xupdate_connecting_service = 0x7f111040;
    public static final int xupdate_download_complete = 0x7f111041;
    public static final int xupdate_error_check_apk_cache_dir_empty = 0x7f111042;
    public static final int xupdate_error_check_ignored_version = 0x7f111043;
    public static final int xupdate_error_check_json_empty = 0x7f111044;
    public static final int xupdate_error_check_net_request = 0x7f111045;
    public static final int xupdate_error_check_no_network = 0x7f111046;
    public static final int xupdate_error_check_no_new_version = 0x7f111047;
    public static final int xupdate_error_check_no_wifi = 0x7f111048;
    public static final int xupdate_error_check_parse = 0x7f111049;
    public static final int xupdate_error_check_updating = 0x7f11104a;
    public static final int xupdate_error_download_failed = 0x7f11104b;
    public static final int xupdate_error_download_permission_denied = 0x7f11104c;
    public static final int xupdate_error_install_failed = 0x7f11104d;
    public static final int xupdate_error_prompt_activity_destroy = 0x7f11104e;
    public static final int xupdate_error_prompt_unknown = 0x7f11104f;
    public static final int xupdate_lab_background_update = 0x7f111050;
    public static final int xupdate_lab_downloading = 0x7f111051;
    public static final int xupdate_lab_ignore = 0x7f111052;
    public static final int xupdate_lab_install = 0x7f111053;
    public static final int xupdate_lab_new_version_size = 0x7f111054;
    public static final int xupdate_lab_ready_update = 0x7f111055;
    public static final int xupdate_lab_update = 0x7f111056;
    public static final int xupdate_start_download = 0x7f111057;
    public static final int xupdate_tip_download_url_error = 0x7f111058;
    public static final int xupdate_tip_permissions_reject = 0x7f111059;
    /**
     * yes is 0x7f11105a. A yes/no pair cannot be built by offset, because any matching negative id
     * would have to be looked up by its own name, and no "no" field appears among these names.
     */
    public static final int yes = 0x7f11105a;
    public static final int zxing_app_name = 0x7f11105b;
    public static final int zxing_button_ok = 0x7f11105c;
    public static final int zxing_msg_camera_framework_bug = 0x7f11105d;
    /**
     * Last and highest id in the class, 0x7f11105e; any id read back from storage and above this
     * value matches none of these names.
     */
    public static final int zxing_msg_default_status = 0x7f11105e;

    /**
     * Private, and nothing in the class calls it, so no instance of R$string is ever made.
     */
    private R$string() {
    }
}
