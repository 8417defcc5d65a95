/*
 * Fixes ListPost's item type to TopUpResult, giving the top-up history a concrete item class.
 */
package com.jalderen.securekeygen.api.topup;

import com.jalderen.securekeygen.api.ListPost;

public class TopUpPost extends ListPost<TopUpResult> {
}
