class VarAssign {
  Integer var, as;

  public VarAssign(Integer var, Integer as) {
    this.var = var;
    this.as = as;
  }

  public Integer getVar() {
    return var;
  }

  public Integer getAssign() {
    return as;
  }

  /**
   * This overloads equals(Object) instead of overriding it, so Vector.contains and similar lookups
   * compare by identity.
   */
  public boolean equals(VarAssign A) {
    return var.equals(A.var) && as.equals(A.as);
  }

  public String toString() {

    return "{" + var + "," + as + "} ";
  }
}
