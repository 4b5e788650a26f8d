package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of volume performance structures.
 */
public class VolumePerformanceList implements XDRType, SYMbolAPIConstants{

	/** The volume performance.
	 * @see VolumePerformance*/
	private VolumePerformance[]			volumePerf;

	public VolumePerformanceList() {
	}

	/**
	 * Shares the same array, so element changes show in both lists.
	 */
	public VolumePerformanceList( VolumePerformanceList list ){
		volumePerf = list.volumePerf;
	}

	/** @return The volume performance. */
	public VolumePerformance[]  getVolumePerf(){
	    return volumePerf;
	}

	/**
	 * @param x The volume performance.
	 * @see VolumePerformance
	 */
	public void setVolumePerf( VolumePerformance[] x ){
	    this.volumePerf = x;
	}

	/**
	 * Deserialize this VolumePerformanceList from the data input stream
	 */
	public void xdrDecode( XDRInputStream xdrIn ) throws RPCError{
		// The end position is computed after the length word is consumed. All later reads stop
		// there.
		int _len001   = xdrIn.getInt() + xdrIn.getPosition();
		int _cnt001, _idx001;

		// An empty record skips this block and leaves volumePerf as it was, which is null on a new
		// instance.
		if ( xdrIn.getPosition() < _len001 ) {
			// A zero or negative count gives an empty array.
			_cnt001 = xdrIn.getInt();
			List<VolumePerformance> _list001 = new ArrayList<VolumePerformance>();
			for( _idx001=0;_idx001<_cnt001;_idx001++){
				VolumePerformance _item001 = new VolumePerformance();
				_item001.xdrDecode(xdrIn);
				_list001.add(_item001);
			}
			// Replaces any earlier array instead of appending to it.
			volumePerf = _list001.toArray(new VolumePerformance[_list001.size()]);
		}
		xdrIn.skip(_len001-xdrIn.getPosition());
	}

	/**
	 * Serialize this VolumePerformanceList to the data output stream
	 */
	public void xdrEncode( XDROutputStream xdrOut ) throws RPCError{
		int _saveLen001;
		int _cnt001, _idx001;

		_saveLen001 = xdrOut.prepareLength();
		// A null array is sent as count 0. It decodes back as an empty array, not null.
		_cnt001 = (volumePerf == null) ? 0 : volumePerf.length;
		xdrOut.putInt(_cnt001);
		for(_idx001=0;_idx001<_cnt001;_idx001++){
			 volumePerf[_idx001].xdrEncode(xdrOut);
		}
		xdrOut.setLength(_saveLen001);
	}

}
