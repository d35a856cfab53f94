/*
 * Loads the form and table screen configurations from XML files under the config path into a
 * shared cache, as two TreeMaps keyed by file name without its four-character extension. Each map
 * is stored under one fixed key and tagged with its own group, so a reload flushes that group and
 * rebuilds the map from disk. Readers fetch a whole map or one entry by id, and the add and remove
 * methods change the cached map and put it back. Any failed read calls cancelUpdate on its key. A
 * separate method decides button visibility from role permission entries held in the same cache.
 */
package com.core.util.oscache;

import com.core.base.CoreConstant;
import com.core.domain.screen.FormData;
import com.core.domain.screen.Table;
import com.core.service.screen.FormService;
import com.core.service.screen.TableService;
import com.core.struts.SystemData;
import com.core.util.ExtFileFiter;
import com.core.util.oscache.ScreenBaseCache;
import com.opensymphony.oscache.base.NeedsRefreshException;

import java.io.File;
import java.util.TreeMap;

import org.apache.struts2.ServletActionContext;

/**
 * 表单和列表配置数据加载进缓存
 */
public class ScreenCache {

	 private FormService formService = new FormService();

	 private TableService tableService = new TableService();

	 /**
	  * Read once when the object is built, so a later change to the config path is not seen by
	  * this instance.
	  */
	 private String path = SystemData.getConfigPath();

	 /**
	  * Both maps and the permission entries live in this single shared instance.
	  */
	 ScreenBaseCache baseCache = ScreenBaseCache.getInstance();

	 /**
	  * Passed on every put of the form map so that flushGroup(formGroup[0]) drops it.
	  */
	 String[] formGroup = {"group_form"};

	 String[] tableGroup = {"group_table"};

	 /**
	  * 把表单配置文件加入表单信息Map
	  */
	 public void putFormXmlInCache() {
		 File f = new File(path + "/data/form/");
		 ExtFileFiter eff = new ExtFileFiter("xml");
		 TreeMap<String,FormData> tmpMap = new TreeMap<String,FormData>();
		 // If the directory is missing, an empty map is still cached and replaces any earlier map.
		 if (f.isDirectory()) {//判断是不是目录
			 File[] fs = f.listFiles(eff);
			 for (int i = 0; i < fs.length; i++) {
				 if (fs[i].exists() && fs[i].isFile()) {
					 try {
						 // Cutting the last four characters removes ".xml", so "form7.xml" is
						 // stored as "form7". A file that fails to parse is skipped without a
						 // trace and the others still load.
						 tmpMap.put(fs[i].getName().substring(0, fs[i].getName().length() -
								 4),formService.readFromXml(fs[i]));
					 } catch (Exception e) {

					 }
				 }
			 }
		 }
		 // The new map replaces the cached one as a whole, so entries whose files were deleted
		 // disappear.
		 baseCache.putInCache(CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_FORMXMLMAP,tmpMap, formGroup);
	 }
	 /**
	  * 把table配置文件加入table信息Map
	  * 
	  */
	 public void putTableXmlInCache() {
		 File f = new File(path + "/data/table/");
		 ExtFileFiter eff = new ExtFileFiter("xml");
		 TreeMap<String,Table> tmpMap = new TreeMap<String,Table>();
		 if (f.isDirectory()) {//判断是不是目录
			 File[] fs = f.listFiles(eff);
			 for (int i = 0; i < fs.length; i++) {
				 if (fs[i].exists() && fs[i].isFile()) {
					 try {
						 // The two shared definition files named by PRIVATEXML and PUBLICXML are
						 // kept out of the table map.
						 if (!fs[i].getName().equals(CoreConstant.PRIVATEXML) &&
								 !fs[i].getName().equals(CoreConstant.PUBLICXML)) {
							 tmpMap.put(fs[i].getName().substring(0, fs[i].getName().
									 length() -
									 4),tableService.readTable(fs[i]));
						 }
					 } catch (Exception e) {

					 }
				 }
			 }
		 }
		 baseCache.putInCache(CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_TABLEXMLMAP,tmpMap, tableGroup);
	 }

	 /**
	  * 表单存储更新重新加载一次缓存数据
	  * @throws Exception
	  */
	  public void reloadFormXmlInCache() throws Exception {
		  // The group is flushed before the reload, so the map rebuilt by the next line is not
		  // cleared along with the old one.
		  baseCache.flushGroup(formGroup[0]);
		  putFormXmlInCache();
	  }

	  /**
	   * table 存储更新重新加载一次缓存数据
	   * @throws Exception
	   */
	  public void reloadTableXmlInCache() throws Exception {
		  baseCache.flushGroup(tableGroup[0]);
		  putTableXmlInCache();
	  }

	  /**
		 * 获取缓存了的表单 模型对象TreeMap
		 * */
	    @SuppressWarnings("unchecked")
	    public TreeMap<String, FormData> getFormMapFromCache() {
	    	// Stays null when the cache read fails, so callers must check for null.
	    	TreeMap<String,FormData> tmpMap = null;
	    	String _key = CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_FORMXMLMAP;
	            try {
	                tmpMap = (TreeMap<String,FormData>)baseCache.getFromCache(_key,
	                		CoreConstant.SCREENBASECACHE_REFRESHPERIOD);
	            } catch (Exception e) {
	            	 baseCache.cancelUpdate(_key);
                     e.printStackTrace();
	            }
	        return tmpMap;
	    }

	    /**
	     * 获取缓存了的table 模型对象TreeMap
	     */
	    @SuppressWarnings("unchecked")
	    public TreeMap<String,Table> getTableMapFromCache() {
	    	TreeMap<String,Table> tmpMap = null;
	    	String _key = CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_TABLEXMLMAP;
	            try {
	                tmpMap = (TreeMap<String,Table>)baseCache.getFromCache(_key,
	                		CoreConstant.SCREENBASECACHE_REFRESHPERIOD);
	            } catch (Exception e) {
               baseCache.cancelUpdate(_key); //调用此方法后,只要一次缓存过期了,就可以及时更新缓存,即使刷新失败.
                     e.printStackTrace();
	            }
	        return tmpMap;
	    }


	    /**
	     * get FormData form FromCache by formId
	     */
	    @SuppressWarnings("unchecked")
	    public FormData getFormDataByFromIdFromCache(String formId) {
	    	TreeMap<String,FormData> tmpMap = null;
	    	FormData formData = null;
	    	String _key = CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_FORMXMLMAP;
	        try {
	            tmpMap = (TreeMap<String,FormData>)baseCache.getFromCache(_key,
	            		CoreConstant.SCREENBASECACHE_REFRESHPERIOD);
	            // Ids are prefixed to match file names: formId "7" finds the entry from
	            // "form7.xml". An unknown id returns null; a null map throws here and ends in the
	            // catch.
	            formData = tmpMap.get("form"+formId);
	        } catch (Exception e) {
	           baseCache.cancelUpdate(_key);
	        }
	        return formData;
	    }


	    /**
	     * get Table form TableCache by tableId
	     */
	    @SuppressWarnings("unchecked")
	    public Table getTableByTableIdFromCache(String tableId) {
	    	TreeMap<String,Table> tmpMap = null;
	    	Table table = null;
	    	String _key = CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_TABLEXMLMAP;
	        try {
	            tmpMap = (TreeMap<String,Table>)baseCache.getFromCache(_key,
	            		CoreConstant.SCREENBASECACHE_REFRESHPERIOD);
	            table = tmpMap.get("table"+tableId);
	            // Throws when the id is unknown, which sends a missing entry through cancelUpdate
	            // as well; the method still returns null in that case.
	            table.getPageLink();//校验缓存中是否存在这个对象
	        } catch (Exception e) {
	           baseCache.cancelUpdate(_key);
	        }
	        return table;
	    }

	      /**
		   * add or update 表单tree Map into cache
		   */
		  @SuppressWarnings("unchecked")
		public void addOrUpdateFormDataFromCache(FormData formData) {
			  String _key = CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_FORMXMLMAP;
			  TreeMap<String,FormData> tmpMap = null;
			  try {
				  // Unlike the other reads, this one passes no refresh period.
				  tmpMap = (TreeMap<String,FormData>)baseCache.getFromCache(_key);
				  // The cached map is changed in place and then put back, which renews its entry
				  // and keeps it in the form group.
				  tmpMap.put("form"+formData.getFormId(),formData);
				  baseCache.putInCache(CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_FORMXMLMAP,tmpMap, formGroup);
			  }catch (NeedsRefreshException e) {
				  baseCache.cancelUpdate(_key);
			  }
		  }

		  /**
		   * add or update 列表tree Map into cache
		   */
		  @SuppressWarnings("unchecked")
		public void addOrUpdateTableFromCache(Table table) {
			  String _key = CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_TABLEXMLMAP;
			  TreeMap<String,Table> tmpMap = null;
			  try {
				  // A table with an id already in the map replaces the old entry under "table"+id.
				  tmpMap = (TreeMap<String,Table>)baseCache.getFromCache(_key, CoreConstant.SCREENBASECACHE_REFRESHPERIOD);
				  tmpMap.put("table"+table.getTableId(),table);
				  baseCache.putInCache(CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_TABLEXMLMAP,tmpMap, tableGroup);
			  }catch (NeedsRefreshException e) {
				  baseCache.cancelUpdate(_key);
			  }
		  }

		  /**
		   * remove 表单tree Map from cache
		   */
		  @SuppressWarnings("unchecked")
		public void removeFormDataFromCache(String formId) {
			  String _key = CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_FORMXMLMAP;
			  TreeMap<String,FormData> tmpMap = null;
			  try {
				  tmpMap = (TreeMap<String,FormData>)baseCache.getFromCache(_key, CoreConstant.SCREENBASECACHE_REFRESHPERIOD);
				  // Removing an id that is not present changes nothing, but the map is still put
				  // back.
				  tmpMap.remove("form"+formId);
				  baseCache.putInCache(CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_FORMXMLMAP,tmpMap, formGroup);
			  }catch (NeedsRefreshException e) {
				   baseCache.cancelUpdate(_key);
			  }
		  }

		  /**
		   * remove 列表tree Map from cache
		   */
		  @SuppressWarnings("unchecked")
		public void removeTableFromCache(String tableId) {
			  String _key = CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_TABLEXMLMAP;
			  TreeMap<String,Table> tmpMap = null;
			  try {
				  tmpMap = (TreeMap<String,Table>)baseCache.getFromCache(_key, CoreConstant.SCREENBASECACHE_REFRESHPERIOD);
				  tmpMap.remove("table"+tableId);
				  baseCache.putInCache(CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+CoreConstant.CACHE_TABLEXMLMAP,tmpMap, tableGroup);
			  }catch (NeedsRefreshException e) {
				   baseCache.cancelUpdate(_key);
			  }
		  }
		  
	   /**
	   * 通过权限判断,按钮显示
	   */
	  public boolean getButtonControl(String fieldName) {
		 boolean flag = false;
		 // With the button flag unset or "false", permission checks are off and every button is
		 // shown.
		 if(SystemData.getButtonFlag() == null || SystemData.getButtonFlag().equals("false")){
			 return true;
		 }
		 StringBuffer strBuf = new StringBuffer("");
		 String stats = "@";
		 String menuno = "";
		 try {
			 // A missing menuno attribute throws and is ignored, leaving menuno empty.
			 menuno = ServletActionContext.getRequest().getSession().getAttribute("menuno").toString().trim();
		 }catch (Exception e) {
		 }
		 // The key is prefix_menuno@field@role, or prefix_field@role with no menu; menuno "M1",
		 // field "save" and role "r2" give PREFIX_M1@save@r2.
		 if (menuno != null && !menuno.equals("")) {
			 strBuf.append(menuno);
			 strBuf.append(stats);
		 }
		 strBuf.append(fieldName);
		 strBuf.append(stats);
	     String _key = "";
	     try {
	    	Object rolenos = ServletActionContext.getRequest().getSession().getAttribute("roleNo");
	    	 //可能是String类型的
	    	 if (rolenos instanceof String[] ) {
	    		 String[] roleArray =(String[]) rolenos;
	    		 for (int i = 0; i < roleArray.length; i++) {
	    			if (roleArray[i] == null || roleArray[i].trim().equals("")) {
	    				continue;
	    			}else {
	    				try {
	    					_key = CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+strBuf.toString()+roleArray[i];
	    					// Each role gets its own key; strBuf is not changed inside the loop,
	    					// so the prefix stays the same for every role.
	    					Object result = baseCache.getFromCache(_key,-1);
	    					// Only the string "0" means permitted; a missing entry or any other
	    					// value denies.
	    					if ("0".equals(result)) {
	    						//只要有权限，退出
	    						flag = true;
	    						break;
	    					}else {
	    						flag = false;
	    					}
	    				} catch (NeedsRefreshException e) {
	    					flag = false;
	    					baseCache.cancelUpdate(_key);
						}catch (Exception ee) {
							// A failure on one role does not stop the loop; later roles are still
							// checked.
							flag = false;
						}
	    				
	    			}
	    		}
	    	}else if (rolenos instanceof String ) { 
	    		// A single role is added to the buffer directly, giving the same key layout as the
	    		// array branch.
	    		strBuf.append(rolenos);
	    		_key = CoreConstant.SCREENBASECACHE_KEYPREFIX+"_"+strBuf.toString();
				Object result = baseCache.getFromCache(_key,-1);
				if ("0".equals(result)) {
					//用户有权限
					flag = true;
				}else {
				  
					 flag = false;
				}
	  		 }else {
	  		   // Any other attribute type, including a missing roleNo, leaves the result false.
	  		   System.out.println("3 is >>>");	
		      } 
		    }catch (NeedsRefreshException e) {
		    	 e.printStackTrace();	
		    	 flag = false;   
		    	 baseCache.cancelUpdate(_key);   
			 }catch (Exception e) {
				 e.printStackTrace();	
				flag = false;
			 }
		       return flag;		 		 		 		
	  }
}
