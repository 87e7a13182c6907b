package com.yy.im.databinding;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.im.R;
import com.yy.im.model.ChatSession;

/**
 * A binding written by hand, as the data-binding compiler would generate it: each variable is shown by one view
 * of the layout, in the way its value's type asks (a session fills its row, a Boolean checks a checkable view or
 * else shows or hides the view, a click listener, a list adapter, anything else is text). An Observable value
 * (a session) rebinds the views whenever it changes.
 */
public abstract class BaseBinding extends ViewDataBinding {
    private final int[] variables;
    private final View[] views;
    private final Object[] values;
    private boolean dirty = true;

    /** @param variableViews pairs of a variable id (BR) and the id of the view that shows it */
    protected BaseBinding(DataBindingComponent component, View root, int... variableViews) {
        super(component, root, variableViews.length / 2);
        int count = variableViews.length / 2;
        variables = new int[count];
        views = new View[count];
        values = new Object[count];
        for (int i = 0; i < count; i++) {
            variables[i] = variableViews[2 * i];
            views[i] = root.findViewById(variableViews[2 * i + 1]);
        }
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        for (int i = 0; i < variables.length; i++) {
            if (variables[i] == variableId) {
                values[i] = value;
                updateRegistration(i, value instanceof Observable ? (Observable) value : null);
                invalidateAll();
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        for (int i = 0; i < views.length; i++) {
            show(views[i], values[i]);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    private static void show(View view, Object value) {
        if (value instanceof ChatSession) {
            ChatSession session = (ChatSession) value;
            UserInfoKS user = session.getUserInfo();
            setText(view, R.id.tv_nick, user == null ? null : user.nick);
            setText(view, R.id.tv_last_message, session.getLastMessage());
            setText(view, R.id.tv_offline_time, session.getOfflineTime());
            setText(view, R.id.tv_distance, session.getDistance());
            setText(view, R.id.tv_unread, session.getUnReadCounts() > 0 ? session.getUnReadCounts() : null);
        } else if (value instanceof Boolean && view instanceof Checkable) {
            ((Checkable) view).setChecked((Boolean) value);
        } else if (value instanceof Boolean) {
            view.setVisibility((Boolean) value ? View.VISIBLE : View.GONE);
        } else if (value instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) value);
        } else if (value instanceof RecyclerView.Adapter) {
            ((RecyclerView) view).setAdapter((RecyclerView.Adapter<?>) value);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(value == null ? "" : value.toString());
        }
    }

    private static void setText(View row, int id, Object text) {
        TextView view = row.findViewById(id);
        if (view != null) {
            view.setText(text == null ? "" : text.toString());
        }
    }
}
