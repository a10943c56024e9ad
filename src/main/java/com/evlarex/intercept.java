/*
 * Records whether the current URL starts with "m3u8live" and whether pause stopped such a URL.
 * PlayerEngine combines both flags to decide whether the next start should reopen the source.
 */
package com.evlarex;

public class intercept {
	private boolean m_bisIntercept = false;
	private boolean m_bisPreInter = false;

	public intercept()
	{
		m_bisIntercept = false;
	}
	  public int setinterfromurl(String i_url)
	  {
		  if (i_url.startsWith("m3u8live"))
		  {
			  m_bisIntercept = true;
		  }
		  else
		  {
			  m_bisIntercept = false;
		  }
		  return 0;
	  }
	  public boolean isIntercept()
	  {
		  return m_bisIntercept;
	  }
	  
	  public int set_Pre_Inter(boolean i_bIsPreInter)
	  {
		  m_bisPreInter = i_bIsPreInter;
		  return 0;
	  }
	  public boolean is_Pre_Intercept()
	  {
		  if (m_bisIntercept && m_bisPreInter)
		  {
			  return true;
		  }
		  else
		  {
			  return false;
		  }
	  }

}
