/*
 * Serializable page of results of type T: page number and size, total row and page counts, first
 * and last page flags, and the page's items in list, each read through a getter.
 */
package com.cylalix.hncampuscard.model;

import com.edog.ELibrary;

import java.io.Serializable;
import java.util.List;

public class CommonPageList<T>  implements Serializable {


    static {
        ELibrary.getLibrary().i1("NDMx");
    }

	private int pageNumber;
	private int pageSize;
	private int totalRow;
	private int totalPage;
	/**
	 * The flags let callers stop paging without comparing pageNumber against totalPage.
	 */
	private boolean firstPage;
	private boolean lastPage;

    /**
     * Unlike the other fields, list is package-private, so classes in this package can reach it
     * without getList.
     */
    List<T> list;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
    }

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
    }

    /**
     * The boolean getter is named getLastPage, not isLastPage like isFirstPage.
     */
    public boolean getLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
    }
    
}
