package zaltevo.v0840api09.sam.scriptengine;

/**
 *
 *  Use this class as an AttributeValuePair that
 *  carries and integer value.
 *
 */
public class IntegerAttributeValuePair extends Attribute
{
  private int m_Value = 0;

  public IntegerAttributeValuePair()
    {}

  public IntegerAttributeValuePair( int type )
  {
    super( type );
  }

  public IntegerAttributeValuePair( int type, int val)
  {
    // The type is set through the setter. The value is 0 until given.
    setAttributeType( type );
    m_Value = val;
  }

  public int getValue() { return m_Value; }

  public void setValue( int val) { m_Value = val; }
}
