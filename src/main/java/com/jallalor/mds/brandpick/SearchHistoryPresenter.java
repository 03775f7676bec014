/*
 * Keeps an ordered list of search names in memory, stores it as JSON under the cache key
 * "searchHistory", and asks the view to refresh after each change. load replaces the list from the
 * cache, addName appends a name only when it is not already present, and clear empties the list.
 * Each path that changes the list writes the whole list back to the cache. The view reads the same
 * list object through getHistories, so refresh is how it learns of changes.
 */
package com.jallalor.mds.brandpick;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.maintaincase.model.SearchHistoryModel;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.common.base.BasePresenter;
import com.jallalor.mds.sdk.common.view.SearchHistoryView;
import com.jallalor.mds.sdk.common.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public class SearchHistoryPresenter extends BasePresenter<SearchHistoryView> {

    /**
     * Ordered oldest first, because new names are appended at the end and trimming removes index
     * 0.
     */
    private List<SearchHistoryModel> histories = new ArrayList<>();

    public SearchHistoryPresenter(SearchHistoryView view) {
        super(view);
    }

    // Emits whether a history entry with the given name already exists.
    private Observable<Boolean> containsName(final String name) {
        // On a match, true is emitted and the stream completes, so the later false never reaches
        // the observer; with no match only false is sent.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    int size = histories.size();
                    for (int i = 0; i < size; i++) {
                        // Matching is an exact, case-sensitive string comparison.
                        if (histories.get(i).getName().equals(name)) {
                            emitter.onNext(true);
                            emitter.onComplete();
                            break;
                        }
                    }
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        });
    }

    private void save() {
        CacheUtils.put("searchHistory", GsonUtils.toJsonStr(histories));
    }

    public void load() {
        histories.clear();
        // A missing or empty cache value leaves the list empty.
        String str = CacheUtils.get("searchHistory", "");
        if (!TextUtils.isEmpty(str)) {
            List<SearchHistoryModel> list = GsonUtils.fromJson(str, new TypeToken<List<SearchHistoryModel>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                histories.addAll(list);
            }
        }
        // Refreshes even when nothing was loaded.
        view.refresh();
    }

    public void addName(final String name) {
        subscribe(containsName(name), new DisposableObserver() {
            @Override
            public void onNext(Object t) {
                Boolean b = (Boolean) t;
                if (!b) {
                    SearchHistoryModel model = new SearchHistoryModel();
                    model.setName(name);
                    // At most 20 entries are kept; the oldest one is dropped when full.
                    int size = histories.size();
                    // Example: with 20 entries the first is removed and the new name added,
                    // keeping 20; with fewer the name is simply appended; if more than 20 came
                    // from the cache, nothing is added or saved.
                    if (size <= 20) {
                        if (size == 20) {
                            histories.remove(0);
                        }
                        histories.add(model);
                        save();
                    }
                }
                // Also runs for duplicates, so the view redraws even when the list is unchanged.
                view.refresh();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public List<SearchHistoryModel> getHistories() {
        // Returns the live list rather than a copy, so callers see every later change.
        return histories;
    }

    public void clear() {
        // Empties memory and redraws the view before the empty list is written back to the cache.
        histories.clear();
        view.refresh();
        save();
    }

}
