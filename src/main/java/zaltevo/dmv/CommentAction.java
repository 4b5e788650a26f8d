/*
 * Menu action that opens a comment-editing dialog for the node currently selected in the device
 * view. When that dialog window has closed, it fires a data change on the device table model so
 * the table redraws with the edited comment.
 */
package zaltevo.dmv;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CommentAction extends AbstractMultipleEnableAction{

    /**The MainView reference to show the dialog etc*/
    private MainView m_MainView;
    
    /**The DeviceModel in which data is stored*/
    private DeviceModel m_DeviceModel; 
    
    /**
     * Reacts to windowClosed, which follows disposal, rather than windowClosing. The static class
     * reaches the device model through the action passed in.
     */
    private static class EditCommentDialogWindowListener extends WindowAdapter
    {
        private final CommentAction commentAction;
        
        EditCommentDialogWindowListener( CommentAction commentAction ) {
            this.commentAction = commentAction;
        }
        
        public void windowClosed( WindowEvent event ) {	     
			commentAction.m_DeviceModel.getDeviceTableModel().fireTableDataChanged();			
        }
    };
    
    public CommentAction(MainView mainView, DeviceModel deviceModel) {
        super(SalsaResource.getString("MENU_ITEM_COMMENT"), null);
				
        this.m_MainView = mainView;
        this.m_DeviceModel = deviceModel; 
    }
    /**
     * Assumes a node is selected, because getSelectedNode() is used without a check. The close
     * listener is attached before setVisible so the close is not missed.
     */
    public void actionPerformed(ActionEvent event) {
        // First create an EditCommentDialog object and then set the dialog 
        // visible
        EditCommentDialog commentDialog = new EditCommentDialog( (ModalSupportHelpBroker)m_MainView.getHelpBroker(),
                                             m_MainView.getContainingWindow(),
                                             m_MainView.getDeviceView().getSelectedNode().getDomainNode(),
                                             m_DeviceModel.getNodeProvider() );
        commentDialog.addWindowListener( new EditCommentDialogWindowListener(this) );
        commentDialog.setVisible( true );
    }  
}
