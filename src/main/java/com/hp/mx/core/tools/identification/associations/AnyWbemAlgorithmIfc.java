package com.hp.mx.core.tools.identification.associations;

public  interface AnyWbemAlgorithmIfc {
  /**
   * Result codes returned by the isNode...Type checks; the values are not contiguous, so compare
   * against the constants rather than ranges.
   */
  final public static int   NO_MATCH               = 0; // Node doesn't match WBEM association  ( base default value )
  final public static int   CLUSTER_NODE           = 1; // Node is the node of WBEM association
  final public static int   MEMBER_NODE            = 2; // Node is a member of WBEM association cluster
  final public static int   VIRTUAL_HOST_NODE      = 5; // Node is a wbem Virtual host
  final public static int   VIRTUAL_GUEST_NODE     = 6; // Node is a wbem virtual guest
  /**
   * Hex 0x64 is 100, set well apart from the other node codes.
   */
  final public static int   NON_DEFALUT_CLUSTER_ALIAS     = 0x64; // Node is representation of another cluster alias of default

  // Stock string representation of Association from WBEM CIM Proto   
  public static final String ASSOCIATION_REF_ANTECEDENT   =  "Antecedent" ;
  /**
   * Reference role names as used in CIM association classes; they must match the names the WBEM
   * provider returns.
   */
  public static final String ASSOCIATION_REF_DEPENDENT    =  "Dependent" ;
  public static final String ASSOCIATION_REF_ELEMENT      =  "Element" ;          
  public static final String ASSOCIATION_REF_SETTING      =  "Setting" ;             
  public static final String ASSOCIATION_REF_SYSTEMELEMENT=  "SystemElement" ;
  public static final String ASSOCIATION_REF_SAMEELEMENT  =  "SameElement" ;
  
  // Modified string Representation of Association from WBEM CIM Proto associated with a custom ref to support algorithm search
  public static final String ASSOCIATION_REF_CONTAININGCOMPLEX      = "ContainingComplex" ;
  public static final String ASSOCIATION_REF_CONTAINEDPARTITION     = "ContainedPartition" ;
  public static final String ASSOCIATION_REF_GROUPCOMPONENT         = "GroupComponent" ;
  public static final String ASSOCIATION_REF_PARTCOMPONENT          = "PartComponent" ;
  
  // Session Association type
  public static final String HPVM_GUEST_TO_HPVM_HOST_ASSOCIATION_TYPE     = "HPVMGuestToHPVMHost"; //session association type for guest to host
  public static final String NODE_TO_CLUSTER_ASSOCIATION_TYPE             = "NodeToCluster"; //session association type for node to cluster
  public static final String NODE_TO_COMPLEX_ASSOCIATION_TYPE             = "NodeToComplex"; //session association type for node to complex
  public static final String VPAR_GUEST_TO_VPAR_HOST_ASSOCIATION_TYPE     = "vParGuestTovParHost"; //session association type for vpar guest to vpar host
}
