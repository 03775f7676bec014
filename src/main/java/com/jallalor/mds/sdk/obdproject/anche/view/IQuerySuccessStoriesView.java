/*
 * View callback with three no-argument outcome methods, queryHaveSuccessStories,
 * queryNoSuccessStories and querySuccessStoriesFailed, plus the redeclared ContextProvider
 * methods.
 */
package com.jallalor.mds.sdk.obdproject.anche.view;

import android.app.Activity;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

public interface IQuerySuccessStoriesView extends ContextProvider {

    void queryHaveSuccessStories();

    void queryNoSuccessStories();

    void querySuccessStoriesFailed();

    @Override
    Activity getActivity();

    @Override
    AppPreferences getSharedFileUtils();

    @Override
    void loginAgain();
}
