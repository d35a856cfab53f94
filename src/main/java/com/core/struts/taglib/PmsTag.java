/*
 * Shows its body only when a role of the logged-in user grants the permission id held in pmsId.
 * isDisable reads the String[] "roleNo" from the HTTP session through ServletActionContext. It
 * looks up each non-empty role in the cache and checks the comma-separated permission list stored
 * there for an exact match.
 */
package com.core.struts.taglib;

import app.tech.oscache.CodeUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts2.ServletActionContext;

public class PmsTag extends TagSupport {
	
	private String pmsId; 


    public int doStartTag() throws JspException {
        // A match includes the body unchanged; otherwise the body is skipped.
        if (isDisable(pmsId)) {
            return EVAL_BODY_INCLUDE;            
        }
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
    
    public int doAfterBody()throws JspException{
		isDisable(pmsId);
		return SKIP_BODY;
	}

    /**
     * 判断这个权限ID是不是存在当前登陆用户的权限内，存在返回true，不存在返回false
     * @param pmsId
     * @return
     */
    private boolean isDisable(String pmsId){
    	// Any exception, such as a session without "roleNo", is printed and yields false, which
    	// hides the body. Matching is exact and untrimmed: a cached "A01,A02" matches pmsId "A02",
    	// but "A01, A02" does not.
    	try {
			HttpServletRequest request = ServletActionContext.getRequest();
			String [] roleNoArr=(String[])request.getSession().getAttribute("roleNo");
			CodeUtils codeUtils=new CodeUtils();
			//以角色编号为key获取缓存值，即该角色对应的权限
			for(String roleNo:roleNoArr){
				if(!"".equals(roleNo) && roleNo!=null){
					Object object=codeUtils.getCacheByKeyName(roleNo);
					if(object!=null){
						String pmBizNo=object.toString();
						//以","为分隔符，拆分成组
						String [] pmBizNoArr=pmBizNo.split(",");
						//循环组,下面如果有跟pmsId相同的，则返回true
						for(String no:pmBizNoArr){
							if(no.equals(pmsId)){
								return true;
							}
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    		return false;
    }
    
    
    
    
    public void printStr (String label) throws JspException
	{
		StringBuffer buf = new StringBuffer();
		buf.append(label);
		try
		{
			pageContext.getOut().write(buf.toString());
		}
		catch (IOException ioe)
		{
			throw new JspTagException(ioe.getMessage());
		}
	}

	public String getPmsId() {
		return pmsId;
	}

	public void setPmsId(String pmsId) {
		this.pmsId = pmsId;
	}
}
