/*
 * Callback that reports whether the user agreed to or declined the privacy policy, or that it was
 * shown.
 */
package com.mellanex.popstar.ui;

/**
 * 选择是否同意隐私政策回调
 */
public interface GalrovelPrivacyPolicyCallback {
    void userAgreesToPrivacyPolicy();

    void userDisagreesWithPrivacyPolicy();

    void privacyPolicyShown();

}
