/*
 * Callback a confirmation dialog makes when its positive button is pressed.
 */
package com.prirovia.accountmanager.ui.project.delete;

public interface ConfirmListener {

  public void positiveButtonClick();

}
