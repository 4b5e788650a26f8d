/*
 * An Attribute that carries a String value; the executors read it after checking the attribute
 * type and casting to this class.
 */
package zaltevo.v0840api09.sam.scriptengine;

public class StringAttributeValuePair extends Attribute 
{
	private String m_Value = null;
	
	public StringAttributeValuePair()
	{
		super();		
	}
	
	public StringAttributeValuePair(int attributeType)
	{
		super(attributeType);		
	}
	
	public StringAttributeValuePair(int attributeType, String theValue)
	{
		super();
		setAttributeType(attributeType);
		m_Value = theValue;		
	}

	public String getValue()
	{
		return m_Value;		
	}
	
	public void setValue(String theValue)
	{
		m_Value = theValue;
		return;
	}
}
