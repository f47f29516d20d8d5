// Stand-in for the TableView library (com.evrencoskun.tableview): paging state; the app declares one but never makes it.
package com.evrencoskun.tableview.pagination;

public class Pagination {
    public interface OnTableViewPageTurnedListener {
        void onPageTurned(int numItems, int itemsStart, int itemsEnd);
    }

    private int currentPage = 1;

    public void nextPage() {
        currentPage++;
    }

    public void previousPage() {
        if (currentPage > 1) currentPage--;
    }

    public void goToPage(int page) {
        currentPage = page;
    }

    public void setItemsPerPage(int itemsPerPage) {
        currentPage = 1;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return 1;
    }
}
