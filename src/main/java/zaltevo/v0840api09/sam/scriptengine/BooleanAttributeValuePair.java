package zaltevo.v0840api09.sam.scriptengine;

/**
 *
 *  Use this class as an AttributeValuePair that
 *  carries a boolean value.
 *
 */
public class BooleanAttributeValuePair extends Attribute
{
  private boolean m_Value = false;

  public BooleanAttributeValuePair()
    {}

  public BooleanAttributeValuePair( int type )
  {
    super( type );
  }

  public BooleanAttributeValuePair( int type, boolean val)
  {
    super( type );
    m_Value = val;
  }

  public boolean getValue() { return m_Value; }

  public void setValue( boolean val) { m_Value = val; }
}
