package com.a4x.a4xlibrary.ui;

/**
 * Keys shared by the library screens.
 */
public interface IConstant {
    /** "web_type" of ServiceTermsWebViewActivity: the privacy policy. */
    int TYPE_SUPPORT_PRIVACY = 1;
}
