package com.lordavia.core;

/**
 * What EncryptedActivity asks of the Application: whether the licence was checked, and its result.
 */
public interface ILicenseApp {
    boolean isLicenseChecked();

    void setLicenseChecked(boolean checked);

    void setLicenseValid(boolean valid);
}
