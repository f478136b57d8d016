/*
 * Bottom-anchored menu dialog with cancel and delete buttons. Both buttons dismiss the dialog, and
 * delete first calls the registered OnDeleteListener if there is one. onCreateView makes the
 * window background transparent, and onStart places the window at the bottom centre with
 * wrap-content size. The listener lives only in a field, so a dialog recreated by the system has
 * none, and delete then just dismisses.
 */
package com.lordavia.audiofitplus.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;

/**
 * 底部弹出菜单对话框：提供删除 / 取消按钮
 */
public class BottomMenuDialog extends DialogFragment {
    private OnDeleteListener deleteListener;

    /** 设置删除回调 */
    public void setDeleteListener(OnDeleteListener listener) {
        // Not saved in arguments or state, so it is lost if the dialog is recreated.
        this.deleteListener = listener;
    }

    @Override
    public int getTheme() {
        return R.style.ActionSheetDialogStyle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Fully transparent colour, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_bottom_menu, container, false);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        Button deleteBtn = (Button) view.findViewById(R.id.btn_delete);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        deleteBtn.setOnClickListener(deleteClickListener);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Set in onStart, when the dialog's window is in place; gravity keeps the dialog at
            // the bottom centre.
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The callback runs before dismiss, while the dialog is still attached.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
            dismiss();
        }
    };

    /** 删除回调 */
    public interface OnDeleteListener {
        void onDelete();
    }
}
