package com.jallalor.mds.sdk.mvp.presenter;

/**
 * 技师信息、门店信息的读取与头像/门店图片上传
 */
public interface StorePresenter {

    void getTechnicianInfo(String url);

    void requestBusinessInfo(String function);

    /**
     * @param target 上传地址（http 开头），或交给 ApiConstants.UPLOAD_URL 的功能名
     */
    void uploadImg_presenter(String guid, String imagePath, String userName, String target);
}
