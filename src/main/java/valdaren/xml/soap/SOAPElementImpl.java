/*
 * Tree node for SOAP elements: each holds its name, attributes with their values, and namespace
 * prefixes with their URIs in index-aligned vector pairs, plus ordered children and the text and
 * parent link from NodeImpl. Every addChildElement overload sets the child's parent and appends
 * it, which lets getNamespaceURI, getPrefixOf and getSOAPElementMutiRef walk up through parents
 * when a local search fails. Attribute, URI and prefix lookups give an empty string when nothing
 * matches.
 */
package valdaren.xml.soap;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

public class SOAPElementImpl extends NodeImpl implements SOAPElement {

    NameImpl name;

    /**
     * Name objects; attributeValues holds each value at the same index, and adding and removing
     * keep the two aligned.
     */
    Vector attributes;

    Vector attributeValues;

    /**
     * Declared prefixes, aligned by index with uris.
     */
    Vector prefixs;

    Vector uris;

    /**
     * Children in insertion order; NodeImpl.detachNode removes entries from this vector.
     */
    Vector childElements;

    /**
     * setEncodingStyle and getEncodingStyle work through an attribute, not this field.
     */
    String encodingStyle;

    /**
     * Constructeur pour SOAPELement
     */
    public SOAPElementImpl(NameImpl name) {
        super();
        this.name = name;

        // Every other constructor delegates here, so each element starts with no attributes,
        // declarations or children.
        attributes = new Vector();
        attributeValues = new Vector();
        prefixs = new Vector();
        uris = new Vector();
        childElements = new Vector();
        encodingStyle = "";

    }

    public SOAPElementImpl(QName name) {
        this(new NameImpl(name));
    }

    public SOAPElementImpl(String localName, String prefix) {
        this(localName, prefix, "");
    }

    public SOAPElementImpl(String localName) {
        this(localName, "", "");
    }

    public SOAPElementImpl(String localName, String prefix, String uri) {

        this(new NameImpl(localName, prefix, uri));
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#addChildElement(Name)
     */
    public SOAPElement addChildElement(Name name) {

        SOAPElementImpl child = new SOAPElementImpl((NameImpl) name);
        child.setParentElement(this);
        childElements.addElement(child);
        return child;
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#addChildElement(String)
     */
    public SOAPElement addChildElement(String localName) {
        // Only this overload catches failures, printing them and returning null.
        try {

            SOAPElement child = new SOAPElementImpl(new NameImpl(localName));
            child.setParentElement(this);
            childElements.addElement(child);

            return child;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#addChildElement(String, String)
     */
    public SOAPElement addChildElement(String localName, String prefix) {

        SOAPElementImpl child = new SOAPElementImpl(new NameImpl(localName,
                prefix));
        child.setParentElement(this);
        childElements.addElement(child);
        return child;
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#addChildElement(String, String, String)
     */
    public SOAPElement addChildElement(String localName, String prefix,
            String uri) {
        SOAPElementImpl child = new SOAPElementImpl(new NameImpl(localName,
                prefix, uri));
        child.setParentElement(this);
        childElements.addElement(child);
        return child;
    }

    public SOAPElement addChildElement(SOAPElement element) {

        // Only SOAPElementImpl instances pass this cast; the element is not taken out of any
        // earlier parent's child list.
        SOAPElementImpl child = (SOAPElementImpl) element;
        child.setParentElement(this);
        childElements.addElement(child);
        return child;
    }

    public SOAPElement addTextNode(String str) {

        // Appends rather than replaces, so repeated calls join their text; returns this element,
        // not a separate text node.
        textNode += str;
        return this;
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#addAttribute(Name, String)
     */
    public SOAPElement addAttribute(Name name, String value) {

        // Duplicates are kept; for a name added twice, getAttributeValue returns the first value.
        attributes.addElement(name);
        attributeValues.addElement(value);
        return this;
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#addNamespaceDeclaration(String, String)
     */
    public SOAPElement addNamespaceDeclaration(String prefix, String uri) {

        prefixs.addElement(prefix);
        uris.addElement(uri);
        return this;
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getAttributeValue(Name)
     */
    public String getAttributeValue(Name name) {

        for (int i = 0; i < attributes.size(); i++) {

            NameImpl nameattr = (NameImpl) attributes.elementAt(i);

            // Matching uses equalsLocalName here, while removeAttribute matches with equals.
            if (nameattr.equalsLocalName(name))

            return (String) attributeValues.elementAt(i);

        }

        // getSOAPElementMutiRef relies on this empty string to compare ids without a null check.
        return "";
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getAllAttributes()
     */
    public Iterator getAllAttributes() {

        return attributes.iterator();
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getNamespaceURI(String)
     */
    public String getNamespaceURI(String prefix) {

        // A declaration on this element wins over any ancestor's; failing that, the parent is
        // searched in turn, so a prefix declared on the envelope resolves from any descendant.
        if (prefixs.indexOf(prefix) != -1)

        return (String) uris.elementAt(prefixs.indexOf(prefix));
        else if (getParentElement() != null)

            return ((SOAPElementImpl) getParentElement())
                    .getNamespaceURI(prefix);
        return "";

    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getNamespacePrefixes()
     */
    public Iterator getNamespacePrefixes() {

        return prefixs.iterator();
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getElementName()
     */
    public Name getElementName() {

        return name;
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#removeAttribute(Name)
     */
    public boolean removeAttribute(Name name) {

        // Matches with the Name's equals; the value goes first because its index comes from the
        // name's position.
        if (attributes.indexOf(name) != -1) {
            attributeValues.removeElementAt(attributes.indexOf(name));
            attributes.removeElement(name);
            return true;
        } else
            return false;

    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#removeNamespaceDeclaration(String)
     */
    public boolean removeNamespaceDeclaration(String prefix) {

        // Same order as removeAttribute: URI first, found by the prefix's index.
        if (prefixs.indexOf(prefix) != -1) {
            uris.removeElementAt(prefixs.indexOf(prefix));
            prefixs.removeElement(prefix);
            return true;
        } else
            return false;

    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getChildElements()
     */
    public Iterator getChildElements() {

        return childElements.iterator();
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getChildElements(Name)
     */
    public Iterator getChildElements(Name name) {

        Vector vect = new Vector();

        for (int i = 0; i < childElements.size(); i++) {

            NameImpl name1 = (NameImpl) ((SOAPElementImpl) childElements
                    .elementAt(i)).getElementName();
            // The argument must be a NameImpl; matches go into a new vector, so removing through
            // the returned iterator leaves the children unchanged.
            if (name1.equalsLocalName((NameImpl) name))
                vect.addElement(childElements.elementAt(i));
        }

        return vect.iterator();

    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#setEncodingStyle(String)
     */
    public void setEncodingStyle(String style) {

        // A second call adds another attribute with the same name; getEncodingStyle returns the
        // first through getAttributeValue.
        addAttribute(new NameImpl("encodingStyle", this.name.getPrefix()), style);

    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getEncodingStyle()
     */
    public String getEncodingStyle() {

        return getAttributeValue(new NameImpl("encodingStyle"));
    }

    /*
     * cette methode prend en parametre l'id recherche
     * et recherche d'abord parmi les sous elements puis rtoujours a partir de
     * l'elemnt courant elle remonte recursivement en niveau au dessus
     * 
     */
    public SOAPElement getSOAPElementMutiRef(String id, int niveau) {

        // Searches only direct children for an id attribute equal to id, then repeats from each
        // parent in turn, so siblings of this element and of every ancestor are checked; at the
        // root it returns null, and niveau does not affect the result.
        boolean ind = true;
        int i = 0;
        SOAPElementImpl element = null;
        while (ind && i < childElements.size()) {
            element = (SOAPElementImpl) childElements.elementAt(i);
            if ((element.getAttributeValue(new NameImpl("id"))).equals(id)) {
                ind = false;

            }
            i++;
        }

        // ind is false only when the loop stopped on a match, and element still holds that child.
        if (!ind)
            return element;
        else if (getParentElement() != null) {
            niveau++;
            return ((SOAPElementImpl) getParentElement()).getSOAPElementMutiRef(
                    id, niveau);

        } else
            return null;

    }

    /**
     * Reverse of getNamespaceURI: returns the prefix of the first local declaration of uri, else
     * asks the parent, ending with an empty string at the root.
     */
    public String getPrefixOf(String uri) {

        if (uris.indexOf(uri) != -1)

        return (String) prefixs.elementAt(uris.indexOf(uri));
        else if (this.parentElement != null)

            return parentElement.getPrefixOf(uri);
        else
            return "";

    }

}
