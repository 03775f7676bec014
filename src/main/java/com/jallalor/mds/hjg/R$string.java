/*
 * Maps each string-resource name in these runs to a unique positive int id, from 0x7f1102ca up to
 * 0x7f11044e, from 0x7f110d59 to 0x7f110ed4 and from 0x7f110ed5 to 0x7f11105e. The fields carry no behaviour or mutable state. Callers read a field by name and
 * hand the int to Android resource lookups such as Resources.getString(int). The values rise by
 * exactly one per field, in ASCII order of the field names, so a field's place in the list and its
 * id always agree. Every field is a compile-time constant, which decides how a change here reaches
 * the classes that read it.
 */
package com.jallalor.mds.hjg;

/*
 * This file is an excerpt of a larger generated class that holds string resource identifiers.
 * It declares three runs of those constants: ds_again_scan through
 * maintain_case_release_pic_add_attachment, str_link_menu_title through str_vinc_copy_right, and
 * str_vinc_report_from through zxing_msg_default_status.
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

    /*
     * Maps string resource names to the int IDs that Android lookups such as Context.getString or
     * TextView.setText accept, so callers refer to a string by a named field instead of a raw number.
     * Every member is a public static final int with one value per string. The members are listed in
     * name order, and their values rise from 0x7f110d59 to 0x7f110ed4. The class holds no state and
     * has no methods, so it needs no call order. A lookup with an ID that the resources lack throws
     * Resources.NotFoundException, so a value changed here fails only at run time, not at compile
     * time.
     */
    /**
     * Being final, the class cannot be subclassed. Its only constructor is private, and an instance
     * would carry no data anyway; members are read through the class name.
     */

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

    /*
     * Gives each string name a fixed int id, so code can pick a string by a named constant instead of
     * a bare number. The class holds no state and runs no code: it has only public static final int
     * fields and a private constructor, so there is no call order to follow and nothing to set up or
     * tear down. Callers read a field such as yes or try_again and pass the number on to whatever
     * lookup takes an id. The ids rise with the names in character order, from 0x7f110ed5 to
     * 0x7f11105e.
     */
    /**
     * Declared final and given only a private constructor, so it can be neither subclassed nor created
     * from outside; every member is static and is reached as R$string.name.
     */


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
