/*
 * Wraps a user's name, level and typed password in separate nodes and derives two flags from them.
 * The first flag says whether the typed password matches the stored account with that name; the
 * second says whether a mismatch should be shown. The constructor seeds the three value nodes. The
 * flag nodes are built on first request and, when they compute, read the password and name nodes
 * plus the services passed in.
 */
package fr.m2m.capture.authentification;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;

public class UserNode extends ANode<IUser> {
    
    private INode<String> nameNode;
    private INode<UserLevel> levelNode;
    private INode<String> passwordNode;
    private final IAuthentificationServices services;
    private IRONode<Boolean> checkPwdNode;
    private IRONode<Boolean> visibleIncorrectPwdNode;

    /**
     * The services reference is stored before the getters run. Each getter creates its node on
     * first call, so all three value nodes exist once construction ends.
     */
    public UserNode(final IAuthentificationServices services, final String userName, final UserLevel level, final String pwd) {
        super(IUser.class);
        this.services = services;
        this.getNameNode().setValue(userName);
        this.getLevelNode().setValue(level);
        this.getPasswordNode().setValue(pwd);
    }
    
    public INode<String> getNameNode() {
        if (nameNode == null) {
            nameNode = NodeFactory.getInstance().createExternalNode(String.class);
        }
        return nameNode;
    }
    
    public INode<UserLevel> getLevelNode() {
        if (levelNode == null) {
            levelNode = NodeFactory.getInstance().createExternalNode(UserLevel.class);
        }
        return levelNode;
    }
    
    public INode<String> getPasswordNode() {
        if (passwordNode == null) {
            passwordNode = NodeFactory.getInstance().createExternalNode(String.class);
        }
        return passwordNode;
    }
    
    public IRONode<Boolean> getCheckPwdNode() {
        if (checkPwdNode == null) {
            // Declared with the password and name nodes as inputs. It looks the name up in the
            // services and checks the typed password against that account, giving false when no
            // user has that name.
            checkPwdNode = new AComputeNode<Boolean>(Boolean.class, this.getPasswordNode(), this.getNameNode()) {
                @Override
                protected Boolean computePropertyValue() {
                    IUser user = services.getUser(getNameNode().getValue());
                    if (user != null) {
                        return user.checkPwd(getPasswordNode().getValue());
                    }
                    return false;
                }
            };
        }
        return checkPwdNode;
    }
    
    public IRONode<Boolean> getVisibleIncorrectPwdNode() {
        if (visibleIncorrectPwdNode == null) {
            // Gives false while no password has been typed, so an empty field shows no error;
            // otherwise it is true exactly when the check node reports a mismatch.
            visibleIncorrectPwdNode = new AComputeNode<Boolean>(Boolean.class, this.getPasswordNode(), this.getCheckPwdNode()) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getPasswordNode().getValue() == null || getPasswordNode().getValue().isEmpty())
                        return false;

                    return !getCheckPwdNode().getValue();
                }
            };
        }
        return visibleIncorrectPwdNode;
    }
    
}
