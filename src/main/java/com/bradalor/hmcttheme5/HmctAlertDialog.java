/*
 * Builds AlertDialogs in the Hmct theme through a builder that only records settings until create.
 * create makes a new dialog and copies each part that was set onto it. It shows either a ListView
 * for items or the custom view, never both; when an adapter is set, setView has no effect. The
 * three style flags choose the window gravity and stretch the window to full width. The list's
 * click handler reads the builder's fields at the moment a row is tapped, so builder changes made
 * after create still affect those dialogs.
 */
package com.bradalor.hmcttheme5;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * AlertDialog in the Hmct dialog theme. The Builder keeps what it is given and create() puts it
 * on a new dialog; a list (items, adapter or single choice) is the dialog's own ListView.
 */
public class HmctAlertDialog extends AlertDialog {

    protected HmctAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Context wrapped in the theme, so texts, adapters and the ListView made from it use the
         * dialog theme, not the caller's.
         */
        private Context mContext;
        private int mTheme;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private Drawable mIcon;
        private View mView;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private ListAdapter mAdapter;
        private DialogInterface.OnClickListener mItemListener;
        // -2 for a plain list, else the checked row of a single-choice list (-1: none).
        private int mCheckedItem = -2;
        private DialogInterface.OnDismissListener mOnDismissListener;
        private boolean mListStyle;
        private boolean mPanelStyle;
        private boolean mTopmenuStyle;

        public Builder(Context context) {
            this(context, R.style.Theme_Hmct_Light_Dialog_Alert);
        }

        public Builder(Context context, int theme) {
            mTheme = theme;
            mContext = new ContextThemeWrapper(context, theme);
        }

        public Context getContext() {
            return mContext;
        }

        public Builder setTitle(int titleId) {
            // The id is resolved through the themed context when this method is called, so an
            // unknown id throws here, not in create.
            return setTitle(mContext.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            mIcon = icon;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        /** A null text leaves the dialog without this button. */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            // Items are shown as one-line rows from the platform layout, inflated with the themed
            // context. The rest is the plain adapter list.
            return setAdapter(new ArrayAdapter<CharSequence>(mContext,
                    android.R.layout.simple_list_item_1, items), listener);
        }

        /** A tap calls the listener (if any) with the row and closes the dialog. */
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            mAdapter = adapter;
            mItemListener = listener;
            // Resetting to -2 makes the list plain again, even if setSingleChoiceItems was called
            // on this builder earlier.
            mCheckedItem = -2;
            return this;
        }

        /** A tap checks the row and calls the listener; the dialog stays open. */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                DialogInterface.OnClickListener listener) {
            mAdapter = new ArrayAdapter<CharSequence>(mContext,
                    android.R.layout.simple_list_item_single_choice, items);
            mItemListener = listener;
            // Any value other than -2 turns on single choice in create; -1 leaves every row
            // unchecked.
            mCheckedItem = checkedItem;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        /** The bottom bar's "more" list: full width at the bottom. */
        public Builder setListStyle(boolean listStyle) {
            mListStyle = listStyle;
            return this;
        }

        /** The bottom bar's grid panel: full width, placed by create(gravity). */
        public Builder setPanelStyle(boolean panelStyle) {
            mPanelStyle = panelStyle;
            return this;
        }

        /** The action bar's "more" list: full width at the top. */
        public Builder setTopmenuStyle(boolean topmenuStyle) {
            mTopmenuStyle = topmenuStyle;
            return this;
        }

        public HmctAlertDialog create() {
            // Top menu wins over list style, and neither flag gives CENTER. Panel style alone also
            // yields CENTER here, so a panel placed elsewhere needs create(gravity). Example: with
            // both list and top menu set, the gravity is Gravity.TOP.
            return create(mTopmenuStyle ? Gravity.TOP : (mListStyle ? Gravity.BOTTOM : Gravity.CENTER));
        }

        public HmctAlertDialog create(int gravity) {
            final HmctAlertDialog dialog = new HmctAlertDialog(mContext, mTheme);
            // Each part is set only when it was given, so an unset title, message, icon or button
            // leaves the dialog's default.
            if (mTitle != null) dialog.setTitle(mTitle);
            if (mMessage != null) dialog.setMessage(mMessage);
            if (mIcon != null) dialog.setIcon(mIcon);
            if (mPositiveText != null) dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            if (mNegativeText != null) dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            if (mAdapter != null) {
                ListView list = new ListView(mContext);
                list.setAdapter(mAdapter);
                // -2 keeps the list plain, with no choice indicator; any other value makes it
                // single choice.
                if (mCheckedItem != -2) {
                    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    if (mCheckedItem >= 0) list.setItemChecked(mCheckedItem, true);
                }
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog itself is passed as the DialogInterface, along with the
                        // tapped position. A plain list then closes the dialog; a single-choice
                        // list keeps it open for the buttons.
                        if (mItemListener != null) mItemListener.onClick(dialog, position);
                        if (mCheckedItem == -2) dialog.dismiss();
                    }
                });
                // The list takes the custom view's place, which is why mView is used only when no
                // adapter is set.
                dialog.setView(list);
            } else if (mView != null) {
                dialog.setView(mView);
            }
            if (mOnDismissListener != null) dialog.setOnDismissListener(mOnDismissListener);
            // getWindow is available right after the dialog's constructor, so gravity and size are
            // set before the dialog is shown.
            dialog.getWindow().setGravity(gravity);
            if (mListStyle || mPanelStyle || mTopmenuStyle) {
                // Only the width is forced; the height wraps to the content, so the list or panel
                // sizes itself.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
