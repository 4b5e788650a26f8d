package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
* Inventory item
***/
public class InventoryItem implements XDRType, SYMbolAPIConstants
{

   /** Inventory item name **/
   private String itemName;/**< String ***/
   /** Inventory item version **/
   private String itemVersion;/**< String ***/


   /**
   * Constructor
   ***/
   public InventoryItem()
   {
   }


   /**
   * Copy constructor
   ***/
   public InventoryItem(InventoryItem m)
   {
      // Strings are immutable, so sharing the two references gives an independent copy.
      itemName = m.itemName;
      itemVersion = m.itemVersion;
   }

   /** Inventory item name **/
   public String getItemName()
   { return itemName; }

   /** Inventory item version **/
   public String getItemVersion()
   { return itemVersion; }

   /** Inventory item name **/
   public void setItemName(String _x)
   { itemName = _x; }

   /** Inventory item version **/
   public void setItemVersion(String _x)
   { itemVersion = _x; }

   /**
   * XDR decoder
   * @param XDRInputStream that is reading the inventory item
   * @throws RPCError XDR error
   ***/
   public void xdrDecode(XDRInputStream _xi) throws RPCError
   {
      int _last;
      // getInt runs before getPosition, so _last is the end of the body after the length word: a
      // length of 24 read ending at position 100 gives 124.
      _last = _xi.getInt() + _xi.getPosition();
      // A body that ends early leaves the remaining fields at their current values.
      if ( _xi.getPosition() < _last )
         itemName = _xi.getString();
      if ( _xi.getPosition() < _last )
         itemVersion = _xi.getString();

      /* Ignore unknown fields */
      _xi.skip(_last - _xi.getPosition());
   }

   /**
   * XDR encoder
   * @param XDROutputStream that is writing the inventory item
   * @throws RPCError XDR error
   ***/
   public void xdrEncode(XDROutputStream _xi) throws RPCError
   {
      // Reserves the length word; setLength fills it after both strings are written, in the order
      // the decoder reads them.
      int _base = _xi.prepareLength();
      _xi.putString(itemName);
      _xi.putString(itemVersion);
      _xi.setLength(_base);
   }

}
