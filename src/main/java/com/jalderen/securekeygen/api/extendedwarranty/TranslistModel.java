/*
 * Fixes ListPost's item type to TransDataModel, so a list response can be read into a concrete
 * class.
 */
package com.jalderen.securekeygen.api.extendedwarranty;

import com.jalderen.securekeygen.api.ListPost;

public class TranslistModel extends ListPost<TransDataModel> {
}
