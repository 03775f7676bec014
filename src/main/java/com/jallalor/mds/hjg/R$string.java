/*
 * Maps each string-resource name in this run to a unique positive int id, from 0x7f1102ca up to
 * 0x7f11044e. The fields carry no behaviour or mutable state. Callers read a field by name and
 * hand the int to Android resource lookups such as Resources.getString(int). The values rise by
 * exactly one per field, in ASCII order of the field names, so a field's place in the list and its
 * id always agree. Every field is a compile-time constant, which decides how a change here reaches
 * the classes that read it.
 */
package com.jallalor.mds.hjg;

/*
 * This file is an excerpt of a larger generated class that holds string resource identifiers.
 * This part declares a run of those constants, from ds_again_scan through maintain_case_release_pic_add_attachment.
 * The code here uses no members declared elsewhere in the class.
 */
public final class R$string {
    /**
     * This first id anchors the run. Each later field adds one, so any field's value is 0x7f1102ca
     * plus its offset from here. For example, maintain_case_release_pic_add_attachment sits 388
     * fields further down and equals 0x7f1102ca + 388 = 0x7f11044e. The run therefore holds 389
     * ids with no holes.
     */
    public static final int ds_again_scan=0x7f1102ca;
    /**
     * Android packs a resource id as a package byte, a type byte and a 16-bit entry index. Every
     * value here has 0x7f in the top byte and 0x11 in the next, so only the low 16 bits, 0x02ca
     * through 0x044e, tell these entries apart. The top bit is clear, so every id is a positive
     * int and compares the same whether read as signed or unsigned.
     */
    public static final int ds_all_brand=0x7f1102cb;
    public static final int ds_back_to_look_report=0x7f1102cc;
    /**
     * A static final int with a constant initializer is copied by javac into every class that
     * reads it. A caller compiled against an older value keeps that old number until it is
     * recompiled, so a changed value here must be rebuilt together with all of its readers.
     */
    public static final int ds_back_to_other=0x7f1102cd;
    public static final int ds_back_to_scan=0x7f1102ce;
    public static final int ds_back_to_scan_obd=0x7f1102cf;
    /**
     * These fields are constant expressions, so they may stand as case labels in a switch over an
     * int id; for example, case ds_become_vip_success matches 0x7f1102d0. A switch rejects two
     * labels with the same value, and that cannot happen among these fields because every id here
     * is distinct.
     */
    public static final int ds_become_vip_success=0x7f1102d0;
    public static final int ds_bluetooth_close=0x7f1102d1;
    public static final int ds_cannot_scan=0x7f1102d2;
    public static final int ds_cannot_scan_tips=0x7f1102d3;
    public static final int ds_car_fault_tips=0x7f1102d4;
    public static final int ds_car_normal_tips=0x7f1102d5;
    public static final int ds_close_advertise=0x7f1102d6;
    public static final int ds_code_expire=0x7f1102d7;
    public static final int ds_contact_us=0x7f1102d8;
    public static final int ds_create_report_error=0x7f1102d9;
    public static final int ds_exit_tips=0x7f1102da;
    public static final int ds_fee_description=0x7f1102db;
    public static final int ds_fee_each=0x7f1102dc;
    public static final int ds_fee_free=0x7f1102dd;
    public static final int ds_fee_now_price=0x7f1102de;
    public static final int ds_fee_old_price=0x7f1102df;
    public static final int ds_fee_vip_price=0x7f1102e0;
    public static final int ds_find_new_version=0x7f1102e1;
    /**
     * A name that is a prefix of another sorts first. So ds_find_new_version takes 0x7f1102e1, and
     * its longer siblings ending in _download and _installation take 0x7f1102e2 and 0x7f1102e3.
     */
    public static final int ds_find_new_version_download=0x7f1102e2;
    public static final int ds_find_new_version_installation=0x7f1102e3;
    public static final int ds_forced_return=0x7f1102e4;
    public static final int ds_gesture_guidance=0x7f1102e5;
    public static final int ds_income_device_deploy_address=0x7f1102e6;
    public static final int ds_income_device_number=0x7f1102e7;
    public static final int ds_is_new_version=0x7f1102e8;
    public static final int ds_jbt_company=0x7f1102e9;
    public static final int ds_join_member=0x7f1102ea;
    public static final int ds_join_vip=0x7f1102eb;
    /**
     * The trailing digits sort character by character, not by number. The four step titles take
     * 0x7f1102ec through 0x7f1102ef in the order 1, 2, 3, 4 only because each is a single digit.
     * Under the same ordering, a name ending in 10 would land between title1 and title2.
     */
    public static final int ds_main_step_title1=0x7f1102ec;
    public static final int ds_main_step_title2=0x7f1102ed;
    public static final int ds_main_step_title3=0x7f1102ee;
    public static final int ds_main_step_title4=0x7f1102ef;
    public static final int ds_not_get_vip_price=0x7f1102f0;
    public static final int ds_not_page_down=0x7f1102f1;
    public static final int ds_not_page_up=0x7f1102f2;
    public static final int ds_page_down=0x7f1102f3;
    public static final int ds_page_up=0x7f1102f4;
    public static final int ds_pause_scam_bt=0x7f1102f5;
    public static final int ds_regenerate=0x7f1102f6;
    public static final int ds_renew_vip=0x7f1102f7;
    public static final int ds_requesting_data=0x7f1102f8;
    public static final int ds_requesting_err=0x7f1102f9;
    public static final int ds_scan_all_detail=0x7f1102fa;
    public static final int ds_scan_all_title=0x7f1102fb;
    public static final int ds_scan_clear_code_title=0x7f1102fc;
    public static final int ds_scan_clear_core_detail=0x7f1102fd;
    public static final int ds_scan_clear_core_title=0x7f1102fe;
    /**
     * ds_scan_finish is 0x7f1102ff, and the next field, ds_scan_list, is 0x7f110300. The increment
     * simply carries into the next hex digit, so the entry index keeps counting in plain binary
     * with no gap at the boundary.
     */
    public static final int ds_scan_finish=0x7f1102ff;
    public static final int ds_scan_list=0x7f110300;
    public static final int ds_scan_obd_detail=0x7f110301;
    public static final int ds_scan_obd_title=0x7f110302;
    public static final int ds_scan_on_weChat=0x7f110303;
    public static final int ds_scan_second_hand_detail=0x7f110304;
    public static final int ds_scan_second_hand_title=0x7f110305;
    public static final int ds_scan_special_title=0x7f110306;
    public static final int ds_select_clear_code=0x7f110307;
    public static final int ds_select_fuel=0x7f110308;
    public static final int ds_select_fuel_tips=0x7f110309;
    public static final int ds_select_scan=0x7f11030a;
    public static final int ds_select_scan_clear_code=0x7f11030b;
    public static final int ds_select_scan_code=0x7f11030c;
    /**
     * ds_select_scan_code_OBD comes before ds_select_scan_code_second_hand because uppercase 'O'
     * (0x4F) sorts before lowercase 's' (0x73) in ASCII. Letter case, not the letter alone, fixes
     * the order and hence the ids. Java names are case-sensitive, so this field and
     * ds_select_scan_obd are separate constants with separate values.
     */
    public static final int ds_select_scan_code_OBD=0x7f11030d;
    public static final int ds_select_scan_code_second_hand=0x7f11030e;
    public static final int ds_select_scan_detail=0x7f11030f;
    public static final int ds_select_scan_obd=0x7f110310;
    public static final int ds_select_scan_obd_detail=0x7f110311;
    public static final int ds_select_scan_type=0x7f110312;
    public static final int ds_select_special_scan_code=0x7f110313;
    public static final int ds_select_user_help=0x7f110314;
    public static final int ds_setting_apk_upgrade=0x7f110315;
    public static final int ds_setting_apk_upgrade_tips=0x7f110316;
    public static final int ds_setting_income=0x7f110317;
    public static final int ds_setting_income_tips=0x7f110318;
    public static final int ds_setting_system=0x7f110319;
    public static final int ds_setting_system_tips=0x7f11031a;
    public static final int ds_setting_update_manager_tips=0x7f11031b;
    public static final int ds_setting_user_login=0x7f11031c;
    public static final int ds_str_brand_choose=0x7f11031d;
    public static final int ds_str_brand_choose_modify=0x7f11031e;
    public static final int ds_str_brand_top_title=0x7f11031f;
    public static final int ds_str_choose_city=0x7f110320;
    public static final int ds_str_choose_month=0x7f110321;
    public static final int ds_str_choose_province=0x7f110322;
    public static final int ds_str_choose_year=0x7f110323;
    public static final int ds_str_city_top_title=0x7f110324;
    /**
     * The four single-letter fields take 0x7f110325 through 0x7f110328, and their matching _title
     * fields take 0x7f110329 through 0x7f11032c. Each letter therefore sits exactly four ids from
     * its title. The titles sort after the letters because uppercase 'E' (0x45) precedes lowercase
     * 'a' (0x61).
     */
    public static final int ds_str_find_obd_A=0x7f110325;
    public static final int ds_str_find_obd_C=0x7f110326;
    public static final int ds_str_find_obd_D=0x7f110327;
    public static final int ds_str_find_obd_E=0x7f110328;
    public static final int ds_str_find_obd_a_title=0x7f110329;
    public static final int ds_str_find_obd_c_title=0x7f11032a;
    public static final int ds_str_find_obd_d_title=0x7f11032b;
    public static final int ds_str_find_obd_e_title=0x7f11032c;
    public static final int ds_str_is_selected=0x7f11032d;
    public static final int ds_str_on_the_card_time=0x7f11032e;
    public static final int ds_str_select_brand=0x7f11032f;
    public static final int ds_take_away_report=0x7f110330;
    public static final int ds_time_countdown=0x7f110331;
    public static final int ds_vip_purview=0x7f110332;
    public static final int dsp_agree=0x7f110333;
    public static final int dsp_exit=0x7f110334;
    /**
     * The ids keep rising across the change of name prefix. ds_* and dsp_* end at 0x7f110334, and
     * ecu_brush_download continues at 0x7f110335. A group of related names therefore shares no id
     * block of its own, and its first id follows from how many names sort ahead of it.
     */
    public static final int ecu_brush_download=0x7f110335;
    public static final int ecu_brush_download_finish=0x7f110336;
    public static final int ecu_brush_has_same_file=0x7f110337;
    public static final int ecu_brush_not_brushing_files=0x7f110338;
    public static final int ecu_brush_write_boot_file_not_exist=0x7f110339;
    public static final int ecu_brush_write_button=0x7f11033a;
    public static final int ecu_brush_write_data_file_type=0x7f11033b;
    public static final int ecu_brush_write_drive_file_not_exist=0x7f11033c;
    public static final int ecu_brush_write_file_not_exist=0x7f11033d;
    public static final int ecu_brush_write_file_type_errors=0x7f11033e;
    public static final int ecu_brush_write_finish_schedule=0x7f11033f;
    public static final int ecu_brush_write_look_for_data=0x7f110340;
    public static final int ecu_brush_write_note=0x7f110341;
    public static final int ecu_brush_write_parse_boot_file_errors=0x7f110342;
    public static final int ecu_brush_write_parse_drive_file_errors=0x7f110343;
    public static final int ecu_brush_write_parse_file=0x7f110344;
    public static final int ecu_brush_write_parse_file_errors=0x7f110345;
    public static final int ecu_brush_write_related_parameters=0x7f110346;
    public static final int ecu_brush_write_select_boot_file=0x7f110347;
    public static final int ecu_brush_write_select_boot_file_path=0x7f110348;
    public static final int ecu_brush_write_select_data_file=0x7f110349;
    public static final int ecu_brush_write_select_data_file_path=0x7f11034a;
    public static final int ecu_brush_write_select_drive_file=0x7f11034b;
    public static final int ecu_brush_write_select_drive_file_path=0x7f11034c;
    public static final int ecu_brush_write_select_file_path=0x7f11034d;
    public static final int ecu_brush_write_start_brush=0x7f11034e;
    public static final int ecu_information_attribute=0x7f11034f;
    public static final int ecu_information_value=0x7f110350;
    /**
     * Short one-word names follow the same rule. email (0x7f110351) comes before empty_message
     * (0x7f110352) because the third characters are 'a' and 'p', and 'a' sorts first.
     */
    public static final int email=0x7f110351;
    public static final int empty_message=0x7f110352;
    public static final int error_icon_content_description=0x7f110353;
    public static final int error_net=0x7f110354;
    public static final int error_no_content=0x7f110355;
    public static final int error_no_net=0x7f110356;
    public static final int europe_vehicle_country=0x7f110357;
    public static final int exposed_dropdown_menu_content_description=0x7f110358;
    public static final int fab_transformation_scrim_behavior=0x7f110359;
    public static final int fab_transformation_sheet_behavior=0x7f11035a;
    public static final int fault_code_query_button_query=0x7f11035b;
    public static final int fault_code_query_correct_reward=0x7f11035c;
    public static final int fault_code_query_correct_tip_no_string=0x7f11035d;
    public static final int fault_code_query_correct_title=0x7f11035e;
    public static final int fault_code_query_correct_update_load_failed=0x7f11035f;
    public static final int fault_code_query_correct_update_load_success=0x7f110360;
    public static final int fault_code_query_info_text_brand=0x7f110361;
    public static final int fault_code_query_info_text_correct=0x7f110362;
    public static final int fault_code_query_info_text_details=0x7f110363;
    public static final int fault_code_query_info_text_exemption=0x7f110364;
    public static final int fault_code_query_info_text_id=0x7f110365;
    public static final int fault_code_query_info_text_input_details=0x7f110366;
    public static final int fault_code_query_info_text_reference_define=0x7f110367;
    public static final int fault_code_query_info_text_standard_define=0x7f110368;
    public static final int fault_code_query_info_text_system=0x7f110369;
    public static final int fault_code_query_info_text_web=0x7f11036a;
    public static final int fault_code_query_input_id_hint=0x7f11036b;
    public static final int fault_code_query_no_access_to_data=0x7f11036c;
    public static final int fault_code_query_result_failed=0x7f11036d;
    public static final int fault_code_query_text_hint=0x7f11036e;
    /**
     * feedback_comment_GPSInvalid_hint takes 0x7f11036f, ahead of feedback_comment_hint at
     * 0x7f110370. This is because 'G' (0x47) sorts before 'h' (0x68).
     */
    public static final int feedback_comment_GPSInvalid_hint=0x7f11036f;
    public static final int feedback_comment_hint=0x7f110370;
    public static final int feedback_contact_max_length=0x7f110371;
    public static final int feedback_content_max_length=0x7f110372;
    public static final int feedback_email_hint=0x7f110373;
    public static final int feedback_submit_frequency_tips=0x7f110374;
    public static final int fellow_button_tips_text=0x7f110375;
    public static final int fellow_connect_server_failed=0x7f110376;
    public static final int fellow_connect_server_success=0x7f110377;
    public static final int fellow_connecting=0x7f110378;
    public static final int fellow_current_city_not_support=0x7f110379;
    public static final int fellow_current_city_support=0x7f11037a;
    public static final int fellow_enter_close=0x7f11037b;
    public static final int fellow_enter_open=0x7f11037c;
    public static final int fellow_error=0x7f11037d;
    public static final int fellow_exit_dialog_tips=0x7f11037e;
    public static final int fellow_exit_tips=0x7f11037f;
    public static final int fellow_group_member_chanage=0x7f110380;
    public static final int fellow_join_group_success=0x7f110381;
    public static final int fellow_match_join_timeout=0x7f110382;
    public static final int fellow_new_message_tips=0x7f110383;
    /**
     * fellow_num_text (0x7f110384), fellow_num_tips (0x7f110385) and fellow_num_zero_text
     * (0x7f110386) run in that order. The first two tie on 't', then split on 'e' before 'i', and
     * 'z' comes after both.
     */
    public static final int fellow_num_text=0x7f110384;
    public static final int fellow_num_tips=0x7f110385;
    public static final int fellow_num_zero_text=0x7f110386;
    public static final int fellow_pull_new_msg_tips=0x7f110387;
    public static final int fellow_quit_group_success=0x7f110388;
    public static final int fellow_quit_tips=0x7f110389;
    public static final int fellow_record_tips=0x7f11038a;
    public static final int fellow_remainder_msg_nums=0x7f11038b;
    public static final int fellow_server_disconnect=0x7f11038c;
    public static final int fellow_server_reconnect=0x7f11038d;
    public static final int fellow_speak_default=0x7f11038e;
    public static final int fellow_speak_ready=0x7f11038f;
    public static final int fellow_speak_record_too_low=0x7f110390;
    public static final int fellow_speak_send_failed=0x7f110391;
    public static final int fellow_speak_send_success=0x7f110392;
    public static final int fellow_speak_sending=0x7f110393;
    public static final int fellow_speak_speaking=0x7f110394;
    public static final int fgh_mask_bottom=0x7f110395;
    public static final int fgh_mask_top_pull=0x7f110396;
    public static final int fgh_mask_top_release=0x7f110397;
    public static final int fgh_text_game_over=0x7f110398;
    public static final int fgh_text_loading=0x7f110399;
    public static final int fgh_text_loading_failed=0x7f11039a;
    public static final int fgh_text_loading_finish=0x7f11039b;
    public static final int find_pwd_hint_comfirm_pwd=0x7f11039c;
    public static final int find_pwd_hint_input_new_pwd=0x7f11039d;
    public static final int find_pwd_hint_input_user_name=0x7f11039e;
    public static final int find_vin_tips_ok_str=0x7f11039f;
    public static final int first_im=0x7f1103a0;
    public static final int first_push=0x7f1103a1;
    public static final int first_receive_im_all_msg=0x7f1103a2;
    public static final int first_receive_im_summary=0x7f1103a3;
    public static final int first_receive_im_title=0x7f1103a4;
    public static final int first_receive_new_msg=0x7f1103a5;
    public static final int first_receive_new_summary=0x7f1103a6;
    public static final int first_receive_new_title=0x7f1103a7;
    public static final int first_receive_push_new_msg=0x7f1103a8;
    public static final int first_receive_push_summary=0x7f1103a9;
    public static final int first_receive_push_title=0x7f1103aa;
    public static final int first_show_im_new_msg=0x7f1103ab;
    public static final int first_show_im_summary=0x7f1103ac;
    public static final int first_show_im_title=0x7f1103ad;
    public static final int first_title=0x7f1103ae;
    public static final int focus=0x7f1103af;
    public static final int footer_hint_load_normal=0x7f1103b0;
    public static final int footer_hint_load_ready=0x7f1103b1;
    public static final int forbid_remove_default_device=0x7f1103b2;
    public static final int format_price=0x7f1103b3;
    public static final int fragment_operative_skill_dialog_btn_cancel=0x7f1103b4;
    public static final int fragment_operative_skill_dialog_txt_file_download=0x7f1103b5;
    public static final int fragment_operative_skill_dialog_txt_file_download_failed=0x7f1103b6;
    public static final int fragment_operative_skill_dialog_txt_file_open_failed=0x7f1103b7;
    public static final int free_open=0x7f1103b8;
    public static final int freeze_frame_dtc_save=0x7f1103b9;
    /**
     * fri takes 0x7f1103ba between freeze_frame_dtc_save and function_free_count, because "fre" <
     * "fri" < "fun". A very short name can therefore land inside a run of long, related ones.
     */
    public static final int fri=0x7f1103ba;
    public static final int function_free_count=0x7f1103bb;
    public static final int function_open_free_dialog_desc=0x7f1103bc;
    public static final int function_open_free_new_device_dialog_desc=0x7f1103bd;
    public static final int function_open_free_success_dialog_desc=0x7f1103be;
    public static final int function_pull_to_load_more_footer_text=0x7f1103bf;
    public static final int get_ecu_file_form_net=0x7f1103c0;
    public static final int get_scope_fail=0x7f1103c1;
    public static final int get_updates=0x7f1103c2;
    public static final int getting_pay_information=0x7f1103c3;
    public static final int has_upgrade=0x7f1103c4;
    /**
     * head (0x7f1103c5) directly precedes header_hint_refresh_loading (0x7f1103c6), again because
     * a prefix sorts ahead of any longer name it starts.
     */
    public static final int head=0x7f1103c5;
    public static final int header_hint_refresh_loading=0x7f1103c6;
    public static final int header_hint_refresh_normal=0x7f1103c7;
    public static final int header_hint_refresh_ready=0x7f1103c8;
    public static final int header_hint_refresh_time=0x7f1103c9;
    public static final int help=0x7f1103ca;
    public static final int hide_bottom_view_on_scroll_behavior=0x7f1103cb;
    public static final int hint_idendtify_code=0x7f1103cc;
    public static final int hint_input_check_code=0x7f1103cd;
    public static final int hint_login_account=0x7f1103ce;
    public static final int hint_login_pwd=0x7f1103cf;
    public static final int hint_login_pwd_tips=0x7f1103d0;
    public static final int hint_new_phone=0x7f1103d1;
    public static final int hint_new_user_name=0x7f1103d2;
    public static final int hint_password_new=0x7f1103d3;
    public static final int hint_password_old=0x7f1103d4;
    public static final int hint_password_set=0x7f1103d5;
    public static final int hint_register_code=0x7f1103d6;
    public static final int hint_register_input_phone_name=0x7f1103d7;
    public static final int hint_register_input_pwd=0x7f1103d8;
    public static final int hint_register_input_user_name=0x7f1103d9;
    public static final int hint_register_mail=0x7f1103da;
    public static final int hint_register_password=0x7f1103db;
    public static final int hint_register_username=0x7f1103dc;
    public static final int hint_register_vci=0x7f1103dd;
    /**
     * Because each id follows from the name's sorted position, a value is only meaningful for this
     * exact set of names. An int saved outside the running build, for example to a file or to
     * preferences, may point at a different string once names are added or removed.
     */
    public static final int home=0x7f1103de;
    public static final int honor_wall=0x7f1103df;
    public static final int honor_wall_no_data=0x7f1103e0;
    public static final int honor_wall_not_show_cancel=0x7f1103e1;
    public static final int honor_wall_not_show_confirm=0x7f1103e2;
    public static final int honor_wall_not_show_label=0x7f1103e3;
    public static final int icon_content_description=0x7f1103e4;
    public static final int im_error_codec=0x7f1103e5;
    public static final int im_error_default=0x7f1103e6;
    /**
     * imagechooser_Iknow takes 0x7f1103e7, ahead of imagechooser_album at 0x7f1103e8. This is
     * because uppercase 'I' (0x49) sorts before every lowercase letter.
     */
    public static final int imagechooser_Iknow=0x7f1103e7;
    public static final int imagechooser_album=0x7f1103e8;
    public static final int imagechooser_cancel=0x7f1103e9;
    public static final int imagechooser_max=0x7f1103ea;
    public static final int imagechooser_send=0x7f1103eb;
    public static final int imagechooser_title=0x7f1103ec;
    public static final int img_unit=0x7f1103ed;
    public static final int input_digits=0x7f1103ee;
    public static final int input_phone_num_is_unvalid=0x7f1103ef;
    public static final int input_vin_hint_text_str=0x7f1103f0;
    public static final int input_vin_tips_str=0x7f1103f1;
    public static final int integral=0x7f1103f2;
    public static final int ip_all_images=0x7f1103f3;
    public static final int ip_complete=0x7f1103f4;
    public static final int ip_folder_image_count=0x7f1103f5;
    public static final int ip_origin=0x7f1103f6;
    public static final int ip_origin_size=0x7f1103f7;
    public static final int ip_photo_crop=0x7f1103f8;
    public static final int ip_preview=0x7f1103f9;
    public static final int ip_preview_count=0x7f1103fa;
    public static final int ip_preview_image_count=0x7f1103fb;
    public static final int ip_select_complete=0x7f1103fc;
    public static final int ip_select_limit=0x7f1103fd;
    /**
     * ip_select_limit (0x7f1103fd) comes before this ipo_ field (0x7f1103fe) because '_' (0x5F)
     * sorts before 'o' (0x6F). Within the ipo_ group, curLocate sorts before curlocation because
     * 'L' precedes 'l'. That puts this field at 0x7f1103fe and ipo_curlocation_not_match_company
     * at 0x7f110400.
     */
    public static final int ipo_curLocate_is_too_near_company=0x7f1103fe;
    public static final int ipo_curLocate_is_too_near_home=0x7f1103ff;
    /**
     * The id crosses from 0x7f1103ff to 0x7f110400 here. As at the earlier carry, the count
     * continues without a skipped value.
     */
    public static final int ipo_curlocation_not_match_company=0x7f110400;
    public static final int ipo_curlocation_not_match_home=0x7f110401;
    public static final int ipo_hour=0x7f110402;
    public static final int ipo_minute=0x7f110403;
    public static final int ipo_navi_switch=0x7f110404;
    public static final int ipo_navi_switch_cancel=0x7f110405;
    public static final int ipo_navi_switch_comfirm=0x7f110406;
    public static final int ipo_set_company_addr=0x7f110407;
    public static final int ipo_set_home_addr=0x7f110408;
    public static final int ipo_travel_ref_network_exception=0x7f110409;
    public static final int isdowning=0x7f11040a;
    public static final int isuzu_eng=0x7f11040b;
    public static final int item_view_role_description=0x7f11040c;
    public static final int its_switch_to_history=0x7f11040d;
    public static final int jbt_customer_service_number=0x7f11040e;
    public static final int jbt_declare_one=0x7f11040f;
    public static final int jbt_declare_three=0x7f110410;
    public static final int jbt_declare_two=0x7f110411;
    public static final int jbt_service_phone=0x7f110412;
    public static final int jbt_web=0x7f110413;
    public static final int join_member_dialog_title=0x7f110414;
    public static final int join_vip_member=0x7f110415;
    public static final int know=0x7f110416;
    public static final int korea_japan_vehicle_country=0x7f110417;
    public static final int language_chinese=0x7f110418;
    public static final int language_english=0x7f110419;
    public static final int language_setting=0x7f11041a;
    /**
     * left_Match (0x7f11041b) comes before left_menu_text_can_management (0x7f11041c) because 'M'
     * (0x4D) sorts before 'm' (0x6D).
     */
    public static final int left_Match=0x7f11041b;
    public static final int left_menu_text_can_management=0x7f11041c;
    public static final int left_menu_text_data_save=0x7f11041d;
    public static final int left_menu_text_shopping_cart=0x7f11041e;
    public static final int left_new_energy=0x7f11041f;
    public static final int list_dtc_footer_view_note=0x7f110420;
    public static final int list_dtc_footer_view_title=0x7f110421;
    public static final int load_all=0x7f110422;
    public static final int load_fail=0x7f110423;
    public static final int load_more_text=0x7f110424;
    public static final int load_succeed=0x7f110425;
    public static final int loaded_fail=0x7f110426;
    public static final int loading=0x7f110427;
    public static final int log_upload_one_key_finish_fail=0x7f110428;
    public static final int log_upload_one_key_finish_success=0x7f110429;
    public static final int log_upload_one_key_finish_total=0x7f11042a;
    public static final int log_upload_one_key_tips=0x7f11042b;
    public static final int log_upload_one_key_title=0x7f11042c;
    public static final int login_forget_psw=0x7f11042d;
    public static final int login_out=0x7f11042e;
    public static final int login_register_immediately=0x7f11042f;
    public static final int login_remember_password=0x7f110430;
    public static final int login_skip=0x7f110431;
    /**
     * main_activity_left_menu_remote and main_activity_title (0x7f110432, 0x7f110433) sort ahead
     * of every maintain_case_ field. At the fifth character, '_' (0x5F) precedes 't' (0x74).
     */
    public static final int main_activity_left_menu_remote=0x7f110432;
    public static final int main_activity_title=0x7f110433;
    public static final int maintain_case_attachment_show_path_error=0x7f110434;
    public static final int maintain_case_brand_used_adapter_editor=0x7f110435;
    public static final int maintain_case_brand_used_adapter_finish=0x7f110436;
    public static final int maintain_case_brand_used_brand_add_max_six=0x7f110437;
    public static final int maintain_case_brand_used_exist=0x7f110438;
    public static final int maintain_case_channel_attention=0x7f110439;
    public static final int maintain_case_channel_hot=0x7f11043a;
    public static final int maintain_case_channel_jbt=0x7f11043b;
    public static final int maintain_case_channel_pic=0x7f11043c;
    public static final int maintain_case_channel_recommend=0x7f11043d;
    public static final int maintain_case_channel_share=0x7f11043e;
    public static final int maintain_case_choose_data_save_title=0x7f11043f;
    public static final int maintain_case_click_layout_pic=0x7f110440;
    public static final int maintain_case_delete_tips=0x7f110441;
    public static final int maintain_case_detail_brand_choose_title=0x7f110442;
    public static final int maintain_case_detail_title=0x7f110443;
    public static final int maintain_case_no_new_case_now=0x7f110444;
    public static final int maintain_case_refresh_ing_text=0x7f110445;
    public static final int maintain_case_refresh_pull_down_text=0x7f110446;
    public static final int maintain_case_refresh_release_text=0x7f110447;
    public static final int maintain_case_release_button_text=0x7f110448;
    public static final int maintain_case_release_menu_check_committee=0x7f110449;
    public static final int maintain_case_release_menu_collection_history=0x7f11044a;
    public static final int maintain_case_release_menu_communication=0x7f11044b;
    public static final int maintain_case_release_menu_mine=0x7f11044c;
    public static final int maintain_case_release_menu_pic=0x7f11044d;
    /**
     * This is the last and highest id in the run, 0x7f11044e, with entry index 0x44e = 1102. The
     * run's entries 714 through 1102 are all used exactly once.
     */
    public static final int maintain_case_release_pic_add_attachment=0x7f11044e;
}
