/*
 * Holds one registration record: a volume reference, a LUN number, cluster and host references, a
 * reservation type, a registrant list and the ptpl_A flag. It serialises these as a
 * length-prefixed XDR record, and the nested types encode and decode themselves inside it.
 * xdrDecode and xdrEncode share one fixed field order. Decoding fills the nested objects that the
 * constructor created, in place, rather than replacing them.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class 
PersistentRegistration
	implements XDRType,
			   SYMbolAPIConstants
{
    //--------------------
    // Attributes
    ////--------------------

    private ClusterRef clusterRef;
    private HostRef hostRef;
    private int lun;
    private boolean ptpl_A;
    private RegistrantList registrantList;
    private ReservationTypeID reservationTypeID;
    private AbstractVolRef volumeRef;

    //--------------------
    // Constructor
    //--------------------

    public 
    PersistentRegistration()
    {
        // The nested objects are created up front because xdrDecode and xdrEncode call methods on
        // them directly. A null passed to one of their setters makes either method throw
        // NullPointerException.
        this.volumeRef = new AbstractVolRef();
        this.clusterRef = new ClusterRef();
        this.hostRef = new HostRef();
        this.reservationTypeID = new ReservationTypeID();
        this.registrantList = new RegistrantList();
    } // ctor

    public
    PersistentRegistration(
      PersistentRegistration _copy)
    {
        // Copies references only, so both objects share the same nested objects, and decoding into
        // one changes the nested values the other sees. lun and ptpl_A are copied by value and
        // stay independent.
        this.volumeRef = _copy.volumeRef;
        this.lun = _copy.lun;
        this.clusterRef = _copy.clusterRef;
        this.hostRef = _copy.hostRef;
        this.reservationTypeID = _copy.reservationTypeID;
        this.registrantList = _copy.registrantList;
        this.ptpl_A = _copy.ptpl_A;
    } // ctor

    //--------------------
    // getters
    //--------------------

    public ClusterRef
    getClusterRef()
    {
        return this.clusterRef;
    } // getClusterRef

    public HostRef
    getHostRef()
    {
        return this.hostRef;
    } // getHostRef

    public int
    getLun()
    {
        return this.lun;
    } // getLun

    public boolean
    getPtpl_A()
    {
        return this.ptpl_A;
    } // getPtpl_A

    public RegistrantList
    getRegistrantList()
    {
        return this.registrantList;
    } // getRegistrantList

    public ReservationTypeID
    getReservationTypeID()
    {
        return this.reservationTypeID;
    } // getReservationTypeID

    public AbstractVolRef
    getVolumeRef()
    {
        return this.volumeRef;
    } // getVolumeRef

    //--------------------
    // setters
    //--------------------

    public void
    setClusterRef(
      ClusterRef _x)
    {
        this.clusterRef = _x;
    } // setClusterRef

    public void
    setHostRef(
      HostRef _x)
    {
        this.hostRef = _x;
    } // setHostRef

    public void
    setLun(
      int _x)
    {
        this.lun = _x;
    } // setLun

    public void
    setPtpl_A(
      boolean _x)
    {
        this.ptpl_A = _x;
    } // setPtpl_A

    public void
    setRegistrantList(
      RegistrantList _x)
    {
        this.registrantList = _x;
    } // setRegistrantList

    public void
    setReservationTypeID(
      ReservationTypeID _x)
    {
        this.reservationTypeID = _x;
    } // setReservationTypeID

    public void
    setVolumeRef(
      AbstractVolRef _x)
    {
        this.volumeRef = _x;
    } // setVolumeRef

    //--------------------
    // methods
    //--------------------

    public void
    xdrDecode(
      XDRInputStream _xdr)
        throws
            RPCError
    {
        int _length, _last;

        _length = _xdr.getInt();
        // Each field below is decoded only while the position is before _last. A shorter body, for
        // example one that ends after lun, leaves the cluster, host, reservation type, registrant
        // list and ptpl_A holding their earlier values.
        _last = _xdr.getPosition() + _length;

        if (_xdr.getPosition() < _last)
            this.volumeRef.xdrDecode(_xdr);

        if (_xdr.getPosition() < _last) {
            this.lun = _xdr.getInt();
        } // if

        if (_xdr.getPosition() < _last)
            this.clusterRef.xdrDecode(_xdr);

        if (_xdr.getPosition() < _last)
            this.hostRef.xdrDecode(_xdr);

        if (_xdr.getPosition() < _last)
            this.reservationTypeID.xdrDecode(_xdr);

        if (_xdr.getPosition() < _last)
            this.registrantList.xdrDecode(_xdr);

        if (_xdr.getPosition() < _last) {
            this.ptpl_A = _xdr.getBoolean();
        } // if

        // Skips any body bytes after the last known field, so the enclosing stream stays aligned
        // for whatever follows.
        _xdr.skip(_last - _xdr.getPosition());
    } // xdrDecode

    public void
    xdrEncode(
      XDROutputStream _xdr)
        throws
            RPCError
    {
        int _base;

        // The fields must be written in exactly the order xdrDecode reads them. The base passed to
        // setLength after them produces the length prefix that decode expects.
        _base = _xdr.prepareLength();

        this.volumeRef.xdrEncode(_xdr);
        _xdr.putInt(lun);
        this.clusterRef.xdrEncode(_xdr);
        this.hostRef.xdrEncode(_xdr);
        this.reservationTypeID.xdrEncode(_xdr);
        this.registrantList.xdrEncode(_xdr);
        _xdr.putBoolean(ptpl_A);

        _xdr.setLength(_base);

    } // xdrEncode

} // PersistentRegistration
