package zaltevo.protocol.ftp;

//-  Exception class that represents an error condition during an
//-  FTP operation.
public class FTPException extends Exception {
   
   /**
    *  FTPException constructor
    *  
    *  @param msg    A message describing this exception
    *
    */
   FTPException( String msg ) {
      // The package-private constructor limits creation to zaltevo.protocol.ftp.
      super( msg );
   }

}
