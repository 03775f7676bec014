/*
 * Binds each VehicleMenu row of a recycler list to a caption and up to three underlined link
 * labels, and opens a chosen link in MenuLinkActivity. bindViewHolder hands each row to bindLinks,
 * which picks a layout from the number of comma-separated link names. With no links it hides the
 * link views. With one link, tvLinkName itself is the link. With two or more, tvLinkName shows the
 * full list and toggles linkView, which holds tvLink0 to tvLink2. openLink splits the names and
 * the matching ids again when tapped and pairs them by index. The caption language follows
 * isChinese.
 */
package com.jallalor.mds.novel;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.List;

public class MenuLinkAdapter extends BaseRecyclerAdapter2<VehicleMenu> {

    private boolean isChinese;
    private String folderPath;

    /**
     * A single trailing File.separator is trimmed from path, so "/data/menus/" becomes
     * "/data/menus". A null path leaves folderPath null.
     */
    public MenuLinkAdapter(Context context, List<VehicleMenu> vehicleMenu, String path, boolean isChinese, int resId) {
        super(context, vehicleMenu, resId);
        this.isChinese = isChinese;
        if (path == null) return;
        if (path.substring(path.length() - 1, path.length()).equals(File.separator)) {
            folderPath = path.substring(0, path.length() - 1);
        } else {
            folderPath = path;
        }
    }

    private void bindLinks(final RecyclerViewHolder holder, final VehicleMenu menu) {
        // With an empty caption but some links, the caption view is hidden and cleared, and the
        // link label is left-aligned to take the row. Otherwise the caption is shown and the link
        // sits on the right. Both branches reset every property, because holders are reused across
        // rows.
        if (TextUtils.isEmpty(menu.getCaption(isChinese)) && !TextUtils.isEmpty(menu.getLinkName())) {
            holder.getTextView(R.id.tvFuncName).setVisibility(View.GONE);
            holder.getTextView(R.id.tvFuncName).setText("");
            holder.getTextView(R.id.tvLinkName).setGravity(Gravity.LEFT);
        } else {
            holder.getTextView(R.id.tvFuncName).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tvFuncName).setText(menu.getCaption(isChinese));
            holder.getTextView(R.id.tvLinkName).setGravity(Gravity.RIGHT);
        }
        final String[] linkNames;
        // String.split drops trailing empty parts: "A,B" gives ["A","B"], and "," gives an empty
        // array, which the length check below treats as no links.
        if (!TextUtils.isEmpty(menu.getLinkName())) {
            linkNames = menu.getLinkName().split(",");
        } else {
            linkNames = null;
        }

        if (linkNames == null || linkNames.length == 0) {
            holder.getView(R.id.linkView).setVisibility(View.GONE);
            holder.getView(R.id.tvLinkName).setVisibility(View.GONE);
        } else {
            // One name: the label is underlined, and a tap opens index 0.
            if (linkNames.length == 1) {
                holder.getView(R.id.linkView).setVisibility(View.GONE);
                holder.getTextView(R.id.tvLinkName).setVisibility(View.VISIBLE);
                SpannableString span = new SpannableString(linkNames[0]);
                span.setSpan(new UnderlineSpan(), 0, linkNames[0].length(), 0);
                holder.getTextView(R.id.tvLinkName).setText(span);

                holder.getTextView(R.id.tvLinkName).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(menu, 0);
                    }
                });
            } else {
                // linkView is hidden on every bind, so a reused row never stays expanded.
                // tvLinkName shows the raw comma-separated string.
                holder.getView(R.id.linkView).setVisibility(View.GONE);
                holder.getTextView(R.id.tvLinkName).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tvLinkName).setText(menu.getLinkName());
                // Tapping the link name toggles the list of individual links
                holder.getTextView(R.id.tvLinkName).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.getView(R.id.linkView).getVisibility() == View.GONE) {
                            holder.getView(R.id.linkView).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.linkView).setVisibility(View.GONE);
                        }
                    }
                });

                // In this branch there are at least two names, so tvLink0 and tvLink1 are always
                // filled.
                SpannableString span = new SpannableString(linkNames[0]);
                span.setSpan(new UnderlineSpan(), 0, linkNames[0].length(), 0);
                holder.getTextView(R.id.tvLink0).setText(span);
                holder.getTextView(R.id.tvLink0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(menu, 0);
                    }
                });

                span = new SpannableString(linkNames[1]);
                span.setSpan(new UnderlineSpan(), 0, linkNames[1].length(), 0);
                holder.getTextView(R.id.tvLink1).setText(span);
                holder.getTextView(R.id.tvLink1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(menu, 1);
                    }
                });

                // tvLink2 is shown only for exactly three names. With four or more, it is hidden
                // and only the first two can be tapped.
                if (linkNames.length == 3) {
                    holder.getTextView(R.id.tvLink2).setVisibility(View.VISIBLE);
                    span = new SpannableString(linkNames[2]);
                    span.setSpan(new UnderlineSpan(), 0, linkNames[2].length(), 0);
                    holder.getTextView(R.id.tvLink2).setText(span);
                    holder.getTextView(R.id.tvLink2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openLink(menu, 2);
                        }
                    });
                } else {
                    holder.getTextView(R.id.tvLink2).setVisibility(View.GONE);
                }

            }

        }

    }

    /**
     * Splits the link names and link ids again at tap time and takes the entry at position from
     * each, so names "A,B" with ids "10,20" and position 1 give ("B","20"). An empty name list
     * leaves both arrays null. That null, a position past the ids, or a null id string raises an
     * Exception, which shows the error toast and returns. Other Throwables also show the toast but
     * are rethrown.
     */
    public void openLink(final VehicleMenu menu, int position) {
        String link_name;
        String link_id;
        try {
            String[] linkNames = null;
            String[] linkIds = null;
            if (!TextUtils.isEmpty(menu.getLinkName())) {
                linkNames = menu.getLinkName().split(",");
                linkIds = menu.getLinkId().split(",");
            }

            link_name = linkNames[position];
            link_id = linkIds[position];
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(mContext, mContext.getString(R.string.str_link_menu_error));
            return;
        } catch (Throwable e) {
            ToastUtils.show(mContext, mContext.getString(R.string.str_link_menu_error));
            throw e;
        }

        if (link_id != null) {
            // The chosen name and id are passed to MenuLinkActivity.
            MenuLinkActivity.start(mContext, link_name, link_id);
        } else {
            ToastUtils.show(mContext, mContext.getString(R.string.str_link_menu_error));
        }
    }

    @Override
    public void bindViewHolder(final RecyclerViewHolder holder, final VehicleMenu menu, int position) {
        bindLinks(holder, menu);
    }
}
