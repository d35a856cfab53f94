/*
 * Serves option lists from a screen cache, and keeps an XML file of option groups. Removing an
 * option value rereads the whole file, rebuilds every group into a map sorted by id, writes the
 * file back, and then reloads the cache. The written map is also published in the application
 * scope.
 */
package com.core.service.screen;

import com.core.base.DocXml;
import com.core.domain.screen.Option;
import com.core.domain.screen.OptionsList;
import com.core.struts.ActionContext;
import com.core.struts.SystemData;
import com.core.util.oscache.ScreenBaseCache;
import com.ibatis.common.util.PaginatedArrayList;
import com.ibatis.common.util.PaginatedList;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OptionService extends DocXml {
	private String path = SystemData.getConfigPath();

	/**
	 * Each delete reads and rewrites this file, relative to the configured path.
	 */
	private File xmlFile = new File(this.path + "/data/xxmx.xml");
	
	public OptionsList[] getOptions(String optionListId)
	{
		// Returns null for a blank id or for any failure. This includes a cache miss or a cached
		// object that is not a list of option entries.
		OptionsList[] olArray = null;
		if(optionListId == null || optionListId.trim().equals(""))
		{
			
			return null;
		}
		try
		{
		  ScreenBaseCache.getInstance();
		  List list =(List)ScreenBaseCache.getInstance().getBeanCache(optionListId,1);
		  olArray = new OptionsList[list.size()];
		  for(int i=0;i<list.size();i++)
		  {
			  olArray[i] = (OptionsList)list.get(i);
		  }
		}
		catch(Exception ex)
		{
			olArray = ((OptionsList[])null);
			
		}
		return olArray;
	}
	
	
	public PaginatedList getOptionsByOptionId(Option option)
	{
		// Page size 150; the entries are copied in their array order.
		PaginatedArrayList pal = new PaginatedArrayList(150);
		
		   
	
		OptionsList[] olArray = option.getOptionsList();
		// A missing array gives an empty page rather than an error.
		if (olArray == null) return pal;
		for (int i = 0; i < olArray.length; ++i) {
			pal.add(olArray[i]);
		}

		return pal;
	}		
	
	/**
	 * Sorts in place by ascending option value, comparing strings, and returns the same array.
	 * Null becomes an empty array. Example: the values b, a, c swap at i=0 to give a, b, c.
	 */
	private OptionsList[] order(OptionsList[] options) {
		if (options != null) {
			for (int i = 0; i < options.length; ++i) {
				for (int j = i + 1; j < options.length; ++j) {
					if (options[j].getOptionValue().compareTo(
							options[i].getOptionValue()) < 0) {
						OptionsList tmp = options[i];
						options[i] = options[j];
						options[j] = tmp;
					}
				}
			}
		}
		else options = new OptionsList[0];

		return options;
	}
	
	
	
	/**
	 * 删除数据字典optionId的选项optionValue：写回xxmx.xml（其余字典不变），并重新加入缓存
	 */
	public void delOptionValue(String optionId, String optionValue) throws Exception
	{
		// Keyed by group id, so a repeated id in the file keeps only its last group.
		TreeMap optionsMap = new TreeMap();
		NodeList options = super.read(this.xmlFile).getDocumentElement().getElementsByTagName("options");
		for(int i=0;i<options.getLength();i++)
		{
			Element optionsNode = (Element)options.item(i);
			Option tmpOption = new Option();
			tmpOption.setOptionId(optionsNode.getAttribute("id"));
			tmpOption.setTitle(optionsNode.getAttribute("name"));
			NodeList values = optionsNode.getElementsByTagName("option");
			List list = new ArrayList();
			for(int j=0;j<values.getLength();j++)
			{
				Element value = (Element)values.item(j);
				// The group id must match exactly, but the value match ignores case. Every
				// matching entry in that group is dropped, while other groups are copied
				// unchanged.
				if(tmpOption.getOptionId().equals(optionId) && value.getAttribute("value").equalsIgnoreCase(optionValue))
					continue;
				OptionsList ol = new OptionsList();
				ol.setOptionLabel(value.getAttribute("lable"));
				ol.setOptionValue(value.getAttribute("value"));
				list.add(ol);
			}
			tmpOption.setOptionsList((OptionsList[])list.toArray(new OptionsList[list.size()]));
			optionsMap.put(tmpOption.getOptionId(), tmpOption);
		}
		// The cache reload runs only after the write succeeds, because a failed write throws
		// first.
		writeOption(optionsMap);
		ScreenBaseCache.getInstance().putOptionXmlInCache();
	}
	
	private void writeOption(TreeMap optionsMap) throws Exception
	{
		Document doc = super.getDoc();
		// The document is rebuilt from scratch, so only the groups in the map survive, written in
		// sorted id order.
		Element root = doc.createElement("xxmx");
		Set st = optionsMap.keySet();
		Iterator it = st.iterator();
		Option tmpOption;
		while(it.hasNext())
		{
			tmpOption = (Option)optionsMap.get(it.next());
			Element optionsNode = doc.createElement("options");
			optionsNode.setAttribute("id", tmpOption.getOptionId());
			optionsNode.setAttribute("name", tmpOption.getTitle());
			OptionsList[] olArray = tmpOption.getOptionsList();
			if(olArray != null)
			{
				for(int i=0;i<olArray.length;i++)
				{
					Element option = doc.createElement("option");
					// Uses the same label attribute name that delOptionValue reads, so the file
					// can be read back.
					option.setAttribute("lable",olArray[i].getOptionLabel());
					option.setAttribute("value",olArray[i].getOptionValue());
					optionsNode.appendChild(option);
				}
			}
			root.appendChild(optionsNode);
		}
		doc.appendChild(root);
		super.save(this.xmlFile,doc);
		ActionContext.getActionContext().getApplicationMap().put("optionsMap",optionsMap);
	}
	
	
}
