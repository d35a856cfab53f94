/*
 * Paging state: callers set pageNo and pageCounts, pageSize is fixed at 10, and the page total and
 * the next and previous flags are derived from them.
 */
package app.util.toolkit;

/**
 * 分页信息（宿主应用的分页对象）：页号从1开始，pageCounts为总记录数
 */
public class Ipage {

	private int pageNo = 1;

	private int pageSize = 10;

	private int pageCounts;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageCounts() {
		return pageCounts;
	}

	public void setPageCounts(int pageCounts) {
		this.pageCounts = pageCounts;
	}

	/**
	 * 总页数
	 */
	public int getPageSum() {
		// Ceiling division: 21 records give (21 + 9) / 10 = 3 pages, and 0 records give 0 pages.
		return (pageCounts + pageSize - 1) / pageSize;
	}

	public boolean isHasNext() {
		return pageNo < getPageSum();
	}

	public boolean isHasPrevious() {
		return pageNo > 1;
	}
}
