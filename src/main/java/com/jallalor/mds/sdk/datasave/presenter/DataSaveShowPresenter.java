/*
 * Lists one local directory into a single menu list, which the view reads through getDataMenuList.
 * Directories come before files, and each group is sorted by name with case ignored.
 * parseDataSaveMenuForPath rebuilds that list on every call and also sets the root flag that
 * isbRootPath reports, so setRootPath must be called first for that flag to become true.
 * ifCanClickOn checks an entry against the file system before it is opened.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import android.content.Context;

import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;
import com.jallalor.mds.sdk.datasave.views.IDataSaveShowView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 浏览本地数据保存目录：目录在前、文件在后，各自按名称排序
 */
public class DataSaveShowPresenter implements IDataSaveShowPresenter {
    private final Context mContext;
    private final IDataSaveShowView mView;
    /**
     * The same list object is kept for the presenter's lifetime, and getDataMenuList hands out
     * this instance, so whoever holds it sees each later rebuild.
     */
    private final List<DataSaveMenu> mDataMenuList = new ArrayList<>();
    private String mRootPath;
    private boolean bRootPath;

    public DataSaveShowPresenter(Context context, IDataSaveShowView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public List<DataSaveMenu> getDataMenuList() {
        return mDataMenuList;
    }

    @Override
    public void setRootPath(String rootPath) {
        mRootPath = rootPath;
    }

    @Override
    public void setbRootPath(boolean bRootPath) {
        this.bRootPath = bRootPath;
    }

    @Override
    public boolean isbRootPath() {
        return bRootPath;
    }

    /**
     * 文件须存在；目录须可读
     */
    @Override
    public boolean ifCanClickOn(DataSaveMenu menu) {
        if (menu == null || menu.getMenuPath() == null) {
            return false;
        }
        File file = new File(menu.getMenuPath());
        // A file entry needs a regular file at its path, and a directory entry needs an existing,
        // readable directory, so an entry whose file was deleted returns false.
        return menu.isFile() ? file.isFile() : file.isDirectory() && file.canRead();
    }

    @Override
    public void parseDataSaveMenuForPath(DataSaveMenu menu, boolean bFileList) {
        // The list is cleared before the input is checked, so a null menu or an unreadable
        // directory leaves an empty list, not the previous one, while bRootPath keeps its old
        // value on a null menu.
        mDataMenuList.clear();
        if (menu == null || menu.getMenuPath() == null) {
            return;
        }
        // Paths are compared as written, without resolving them, so a relative or linked form of
        // the root path does not count as the root.
        bRootPath = mRootPath != null && new File(menu.getMenuPath()).equals(new File(mRootPath));
        // listFiles gives null when the path is not a directory or cannot be read.
        File[] files = new File(menu.getMenuPath()).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        for (File file : files) {
            // Hidden entries are always dropped, and regular files are dropped too when only
            // directories are wanted.
            if (file.isHidden() || (file.isFile() && !bFileList)) {
                continue;
            }
            DataSaveMenu item = new DataSaveMenu();
            item.setMenuName(file.getName());
            item.setMenuPath(file.getAbsolutePath());
            item.setMenuType(file.isFile() ? DataSaveMenu.TYPE_FILE : DataSaveMenu.TYPE_DIR);
            item.setHasParent(true);
            item.setFileSize(file.length());
            item.setModifyTime(file.lastModified());
            mDataMenuList.add(item);
        }
    }

    /**
     * 二级标题：目录名去掉扩展名
     */
    @Override
    public String getSecondTitle(String menuName) {
        if (menuName == null) {
            return "";
        }
        int dot = menuName.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot intact: "data.tar.gz" gives "data.tar" and
        // ".log" stays ".log".
        return dot > 0 ? menuName.substring(0, dot) : menuName;
    }
}
