package com.lordavia.core.component;

/**
 * Sure or cancel
 */
public interface ActionListener {
    void onConfirm();
    void onCancel();
}
