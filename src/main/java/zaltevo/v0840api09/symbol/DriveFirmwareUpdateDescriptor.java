package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
*Drive download descriptor used to communicate download file names and indicate
*characteristics for the download operation
*/
public class DriveFirmwareUpdateDescriptor implements XDRType, SYMbolAPIConstants {

    /**
    *Reference to the drive being downloaded
    */
    private DriveRef driveRef = new DriveRef();

    /**
    *True if the download file is a mode select file
    */
    private boolean modeSelectFile;

    /**
    *Firmware update descriptor used to communicate information about the
    *firmware image data and the temporary files used to contain it
    */
    private FirmwareUpdateDescriptor firmwareUpdateDescriptor = new FirmwareUpdateDescriptor();

    public DriveFirmwareUpdateDescriptor() {
    }

    /**
     * Shallow copy: the drive reference and firmware descriptor objects are shared with the
     * source.
     */
    public DriveFirmwareUpdateDescriptor(DriveFirmwareUpdateDescriptor _x) {
        this.driveRef = _x.driveRef;
        this.modeSelectFile = _x.modeSelectFile;
        this.firmwareUpdateDescriptor = _x.firmwareUpdateDescriptor;
    }


    public DriveRef getDriveRef(){
        return driveRef;
    }
    public FirmwareUpdateDescriptor getFirmwareUpdateDescriptor(){
        return firmwareUpdateDescriptor;
    }
    public boolean getModeSelectFile(){
        return modeSelectFile;
    }

    public void setDriveRef(DriveRef _x){
        this.driveRef = _x;
    }
    public void setFirmwareUpdateDescriptor(FirmwareUpdateDescriptor _x){
        this.firmwareUpdateDescriptor = _x;
    }
    public void setModeSelectFile(boolean _x){
        this.modeSelectFile = _x;
    }

    /**
     * Same length-prefixed scheme as the other structures. Fields are read in order while inside
     * the body, missing trailing fields keep their previous values, and extra bytes are skipped.
     */
    public void xdrDecode(XDRInputStream _xdr_in) throws RPCError {

        // Body end is the length word plus the position after reading it.
        int _last=_xdr_in.getInt()+_xdr_in.getPosition();


        if (_xdr_in.getPosition() < _last)
            this.driveRef.xdrDecode(_xdr_in);

        if (_xdr_in.getPosition() < _last)
            this.modeSelectFile = _xdr_in.getBoolean();

        if (_xdr_in.getPosition() < _last)
            this.firmwareUpdateDescriptor.xdrDecode(_xdr_in);

        _xdr_in.skip(_last-_xdr_in.getPosition());

    }

    /**
     * Field order here must match xdrDecode. The length slot reserved by prepareLength is filled
     * by setLength after the last field.
     */
    public void xdrEncode(XDROutputStream _xdr_out) throws RPCError {

        int _base=_xdr_out.prepareLength();

        // Both nested objects are encoded directly, so setting either to null makes this throw
        // NullPointerException.
        driveRef.xdrEncode(_xdr_out);


        _xdr_out.putBoolean(modeSelectFile);

        firmwareUpdateDescriptor.xdrEncode(_xdr_out);

        _xdr_out.setLength(_base);

    }


}
